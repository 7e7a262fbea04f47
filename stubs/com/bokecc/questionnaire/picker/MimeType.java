// Stand-in for the image picker's MIME types (com.bokecc.questionnaire.picker.MimeType): the types
// a pick may return.
package com.bokecc.questionnaire.picker;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg");

    final String type;

    MimeType(String type) {
        this.type = type;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
