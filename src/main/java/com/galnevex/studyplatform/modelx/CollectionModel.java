package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * A collected question of my collection.
 */
public class CollectionModel implements Serializable {
}
