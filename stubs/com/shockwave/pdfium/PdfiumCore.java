package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for pdfium-android's PdfiumCore (the served one reads an Android-only field of the file
 * descriptor and then native code that this host can't load). It reads the file's page objects
 * ({@code /Type /Page}) and each one's {@code /MediaBox} (inherited from the page tree when the page
 * has none) as the page count and page sizes in points; pages are drawn plain light grey, to show
 * against the viewer's white background.
 */
public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    public PdfiumCore(Context context) {
    }

    /**
     * The password is ignored here, whereas the library hands it to pdfium so that encrypted files
     * can be opened.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        return new PdfDocument(readPages(new FileInputStream(fd.getFileDescriptor())), fd);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(readPages(new java.io.ByteArrayInputStream(data)), null);
    }

    private static List<Size> readPages(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        Size inherited = new Size(612, 792);
        List<String> pageObjects = new ArrayList<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(1);
            Matcher box = MEDIA_BOX.matcher(body);
            if (PAGE.matcher(body).find()) {
                pageObjects.add(body);
            } else if (body.contains("/Pages") && box.find()) {
                inherited = size(box);
            }
        }
        List<Size> pages = new ArrayList<>();
        for (String body : pageObjects) {
            Matcher box = MEDIA_BOX.matcher(body);
            pages.add(box.find() ? size(box) : inherited);
        }
        if (pages.isEmpty()) {
            throw new IOException("no pages found in the file");
        }
        return pages;
    }

    private static Size size(Matcher box) {
        float x0 = Float.parseFloat(box.group(1)), y0 = Float.parseFloat(box.group(2));
        float x1 = Float.parseFloat(box.group(3)), y1 = Float.parseFloat(box.group(4));
        return new Size(Math.round(Math.abs(x1 - x0)), Math.round(Math.abs(y1 - y0)));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pages.size();
    }

    public Size getPageSize(PdfDocument doc, int index) {
        return doc.pages.get(index);
    }

    public long openPage(PdfDocument doc, int index) {
        // Returns the page index itself, whereas the library opens the page in native code and
        // returns a pointer to it.
        return index;
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // Only fills the whole bitmap grey and ignores the draw area and annotation flag, whereas
        // the library draws the page's content into that area.
        bitmap.eraseColor(Color.LTGRAY);
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public void closeDocument(PdfDocument doc) {
        if (doc.fd != null) {
            try {
                doc.fd.close();
            } catch (IOException ignored) {
            }
        }
    }
}
