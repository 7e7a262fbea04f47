package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * An entry of the time filter of the practice records.
 */
public class ContactRecordsTimeModel implements Serializable {
}
