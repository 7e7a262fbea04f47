package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.util.List;

/**
 * Stand-in for pdfium-android's PdfDocument (the served library's core needs native code this host
 * can't load): an opened file, held as the page sizes that {@link PdfiumCore} read from it.
 */
public class PdfDocument {
    final List<Size> pages;
    final ParcelFileDescriptor fd;

    PdfDocument(List<Size> pages, ParcelFileDescriptor fd) {
        this.pages = pages;
        this.fd = fd;
    }

    /** The document's information; the stand-in reads none. */
    public static class Meta {
    }

    /** An outline entry; the stand-in reads no outline. */
    public static class Bookmark {
    }

    /** A link on a page; plain pages carry none. */
    public static class Link {
        private RectF bounds;
        private Integer destPageIdx;
        private String uri;

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
