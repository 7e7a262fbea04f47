/*
 * Receives one feedback record as a string map; FeedBackDetailsPersenter calls it.
 */
package com.galnevex.studyplatform.activity.user.interfaces;

import java.util.Map;

public interface FeedBackDetailsView {

    void getFeedBackDetails(Map<String, String> map);
}
