package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for MuPDF's document core (the renderer is native code no registry serves). It opens
 * the file, throws on a missing or non-PDF file, reads the page tree (uncompressed object syntax)
 * for the pages and their sizes, and draws each page plain white with its number. With two pages
 * per screen, screen 0 is the first page alone and screen k holds pages 2k-1 and 2k side by side.
 */
public class MuPDFCore {
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final List<PointF> sizes = new ArrayList<PointF>();
    private int displayPages = 1;

    public MuPDFCore(String filename) throws Exception {
        String pdf = new String(Files.readAllBytes(new File(filename).toPath()), "ISO-8859-1");
        if (!pdf.startsWith("%PDF-"))
            throw new Exception("not a PDF file: " + filename);
        Map<String, String> objects = new HashMap<String, String>();
        Matcher m = OBJ.matcher(pdf);
        while (m.find())
            objects.put(m.group(1), m.group(2));
        for (String obj : objects.values()) {
            if (obj.matches("(?s).*/Type\\s*/Catalog\\b.*")) {
                Matcher pages = Pattern.compile("/Pages\\s+" + REF.pattern()).matcher(obj);
                if (pages.find())
                    addPages(objects, pages.group(1), null);
            }
        }
        if (sizes.isEmpty())
            throw new Exception("no pages in " + filename);
    }

    private void addPages(Map<String, String> objects, String num, PointF size) throws Exception {
        String obj = objects.get(num);
        if (obj == null)
            throw new Exception("missing object " + num);
        Matcher box = BOX.matcher(obj);
        if (box.find())
            size = new PointF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
                    Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(obj);
        if (kids.find()) {
            Matcher ref = REF.matcher(kids.group(1));
            while (ref.find())
                addPages(objects, ref.group(1), size);
        } else if (size == null) {
            throw new Exception("page without size: object " + num);
        } else {
            sizes.add(size);
        }
    }

    public int getDisplayPages() {
        return displayPages;
    }

    public void setDisplayPages(int pages) {
        displayPages = pages;
    }

    /** Pages, or screens when two pages are shown at once. */
    public int countPages() {
        return displayPages == 1 ? sizes.size() : sizes.size() / 2 + 1;
    }

    private int firstPage(int screen) {
        return displayPages == 1 || screen == 0 ? screen : screen * 2 - 1;
    }

    private int lastPage(int screen) {
        return displayPages == 1 || screen == 0 ? screen : Math.min(screen * 2, sizes.size() - 1);
    }

    public PointF getPageSize(int screen) {
        PointF size = new PointF();
        for (int i = firstPage(screen); i <= lastPage(screen); i++) {
            size.x += sizes.get(i).x;
            size.y = Math.max(size.y, sizes.get(i).y);
        }
        return size;
    }

    /** Draws the patch (patchX, patchY, patchW, patchH) of the screen scaled to pageW x pageH. */
    public Bitmap drawPage(int screen, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        Bitmap bitmap = Bitmap.createBitmap(patchW, patchH, Bitmap.Config.ARGB_8888);
        drawPageSynchrinized(screen, bitmap, pageW, pageH, patchX, patchY, patchW, patchH);
        return bitmap;
    }

    public synchronized void drawPageSynchrinized(int screen, Bitmap bitmap, int pageW, int pageH, int patchX,
            int patchY, int patchW, int patchH) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(-patchX, -patchY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(pageH / 10f);
        float scale = pageW / getPageSize(screen).x;
        float left = 0;
        for (int i = firstPage(screen); i <= lastPage(screen); i++) {
            float w = sizes.get(i).x * scale;
            canvas.drawText(String.valueOf(i + 1), left + w / 2, pageH / 2f, paint);
            left += w;
        }
    }

    /** Links are not read from the file: pages have none. */
    public LinkInfo[] getPageLinks(int screen) {
        return new LinkInfo[0];
    }

    public void onDestroy() {
    }
}
