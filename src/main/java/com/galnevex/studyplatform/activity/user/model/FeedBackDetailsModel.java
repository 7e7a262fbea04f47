/*
 * An empty serializable class that declares no fields or methods.
 */
package com.galnevex.studyplatform.activity.user.model;

import java.io.Serializable;

public class FeedBackDetailsModel  implements Serializable {

}
