/*
 * Keeps the open work as a list of Item trees, plus a background path, colour and matrix. That
 * whole state is turned into one JSON string by state(), which is used in three ways: as the undo
 * and redo snapshots, as the saved copy that isModifyMagicPen compares against, and as the body of
 * each saved work file. Many entry points call ready() first, so the first such call loads works,
 * stickers and accounts from disk through nativeInit. Touches are mapped through the inverse of
 * viewM: MouseDown starts an item, a move or a selection band, MouseMove grows it, and MouseUp
 * commits it, usually calling change() before it alters the work. Entry points that read or change
 * this state are synchronized on the shadow, while onTimer holds that lock only to pick a due
 * callback and runs it after releasing the lock.
 */
package com.dravora.yunji.MagicPen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import com.dravora.yunji.MagicPen.CommonUtils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for the missing native library "MagicPenLibrary" (the drawing engine, its renderer and
 * the sign-in/sync client); it is not rebuilt. A plain Robolectric shadow of MobileView (a
 * ShadowView, as view shadows must be): every native method of MobileView is an @Implementation
 * here that works on what the app hands it.
 * Works, saved stickers, accounts and feedback are JSON files under getFilesDir()/magicpen;
 * there is no server. Answers go back through MobileView's notice... methods, queued and
 * delivered from onTimer(); redraws go through InvalidateView().
 */
@Implements(MobileView.class)
public class ShadowMobileView extends ShadowView {
    private static final String TAG = "MagicPenLibrary";
    private static final int STROKE = 0, SHAPE = 1, TEXT = 2, GROUP = 3;
    private static final int PLAY_MS = 90;          // the replay shows one more item every 90 ms
    private static final int[] LIB_SHAPES = {3, 2, 4, 29, 28, 5};
    private static final int[] LIB_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};

    @RealObject
    private MobileView view;

    private File dir;
    private float density = 1;
    private int docW, docH;
    private String deviceId = "";
    private List<JSONObject> works = new ArrayList<>();
    private List<Item> stickers = new ArrayList<>();
    private List<JSONObject> users = new ArrayList<>();
    private JSONObject codes = new JSONObject();

    // the open work
    private int workId = -1;
    private String workName = "", author = "";
    private List<Item> items = new ArrayList<>();
    private String backPath;
    private int backColor = Color.WHITE;
    private Matrix backM = new Matrix(), backFit = new Matrix();
    private String savedState;
    private final ArrayDeque<String> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();

    // tools and gestures
    private int pen = 7, color = 0xFF333333, strokeValue = 3, fillMode, font = 1;
    private boolean reShape, locked, moving, moved, backEdit;
    private String backUndo;
    private Item cur;
    private RectF band;
    private List<Item> sel = new ArrayList<>();
    private float downX, downY, lastX, lastY, textX, textY;
    private Matrix viewM = new Matrix();
    private int playShown = -1, shareW, shareH;
    private long playStart;
    private Bitmap frame, backBmp;
    private String backBmpPath, shareUrl = "";
    private final List<Object[]> queue = new ArrayList<>();

    // ---------------------------------------------------------------- items

    /** One drawn item: a stroke, a shape, a text or a group of items. */
    static class Item {
        int kind, type, color, fill, fillMode, font;
        float width = 3, size = 24;
        boolean union;
        float[] p = new float[0];   // stroke: x,y pairs; shape: left,top,right,bottom; text: x,y
        String text = "";
        List<Item> kids = new ArrayList<>();
        RectF clip;

        JSONObject json() throws JSONException {
            JSONObject o = new JSONObject().put("kind", kind).put("type", type).put("color", color)
                    .put("fill", fill).put("fillMode", fillMode).put("font", font).put("width", width)
                    .put("size", size).put("union", union).put("text", text).put("p", floats(p))
                    .put("kids", arr(kids));
            if (clip != null) o.put("clip", floats(new float[]{clip.left, clip.top, clip.right, clip.bottom}));
            return o;
        }

        static Item of(JSONObject o) throws JSONException {
            Item i = new Item();
            i.kind = o.getInt("kind");
            i.type = o.optInt("type");
            i.color = o.optInt("color");
            i.fill = o.optInt("fill");
            i.fillMode = o.optInt("fillMode");
            i.font = o.optInt("font");
            i.width = (float) o.optDouble("width", 3);
            i.size = (float) o.optDouble("size", 24);
            i.union = o.optBoolean("union");
            i.text = o.optString("text");
            i.p = floats(o.optJSONArray("p"));
            i.kids = list(o.optJSONArray("kids"));
            float[] c = floats(o.optJSONArray("clip"));
            if (c.length == 4) i.clip = new RectF(c[0], c[1], c[2], c[3]);
            return i;
        }

        Item copy() {
            try {
                return of(json());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        void move(float dx, float dy) {
            for (int i = 0; i + 1 < p.length; i += 2) {
                p[i] += dx;
                p[i + 1] += dy;
            }
            for (Item k : kids) k.move(dx, dy);
            if (clip != null) clip.offset(dx, dy);
        }

        RectF bounds() {
            RectF r = new RectF();
            if (kind == STROKE && p.length >= 2) {
                r.set(p[0], p[1], p[0], p[1]);
                for (int i = 2; i + 1 < p.length; i += 2) r.union(p[i], p[i + 1]);
                r.inset(-width / 2, -width / 2);
            } else if (kind == SHAPE) {
                r.set(p[0], p[1], p[2], p[3]);
                r.sort();
            } else if (kind == TEXT) {
                Paint tp = textPaint();
                float w = 0;
                String[] lines = text.split("\n");
                for (String l : lines) w = Math.max(w, tp.measureText(l));
                r.set(p[0], p[1] - size, p[0] + w, p[1] + (lines.length - 1) * size * 1.2f + size / 4);
            } else if (kind == GROUP) {
                for (Item k : kids) r.union(k.bounds());
            }
            if (clip != null && !r.intersect(clip)) r.setEmpty();
            return r;
        }

        boolean hit(float x, float y, float tol) {
            if (clip != null && !clip.contains(x, y)) return false;
            if (kind == GROUP) {
                for (Item k : kids) if (k.hit(x, y, tol)) return true;
                return false;
            }
            if (kind == STROKE) {
                for (int i = 0; i + 1 < p.length; i += 2) {
                    int j = Math.min(i + 2, p.length - 2);
                    if (segDist(x, y, p[i], p[i + 1], p[j], p[j + 1]) <= width / 2 + tol) return true;
                }
                return false;
            }
            RectF b = bounds();
            b.inset(-tol, -tol);
            return b.contains(x, y);
        }

        Paint textPaint() {
            Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
            tp.setTextSize(size);
            tp.setColor(color);
            tp.setTypeface(font == 0 ? Typeface.create(Typeface.SERIF, Typeface.NORMAL)
                    : font == 2 ? Typeface.create(Typeface.MONOSPACE, Typeface.BOLD) : Typeface.DEFAULT);
            return tp;
        }

        void draw(Canvas c) {
            c.save();
            if (clip != null) c.clipRect(clip);
            Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
            pt.setColor(color);
            pt.setStrokeWidth(width);
            pt.setStyle(Paint.Style.STROKE);
            pt.setStrokeCap(Paint.Cap.ROUND);
            pt.setStrokeJoin(Paint.Join.ROUND);
            if (kind == STROKE && p.length == 2) {
                pt.setStyle(Paint.Style.FILL);
                c.drawCircle(p[0], p[1], width / 2, pt);
            } else if (kind == STROKE) {
                if (type == 10) pt.setPathEffect(new DashPathEffect(new float[]{width * 2, width * 2}, 0));
                Path s = new Path();
                s.moveTo(p[0], p[1]);
                for (int i = 2; i + 1 < p.length; i += 2) {
                    if (type == 9 || i + 3 >= p.length) s.lineTo(p[i], p[i + 1]);
                    else s.quadTo(p[i], p[i + 1], (p[i] + p[i + 2]) / 2, (p[i + 1] + p[i + 3]) / 2);
                }
                c.drawPath(s, pt);
            } else if (kind == SHAPE) {
                RectF r = new RectF(p[0], p[1], p[2], p[3]);
                r.sort();
                Path s = shapePath(type, r);
                if (fill != 0) {
                    Paint f = new Paint(Paint.ANTI_ALIAS_FLAG);
                    f.setColor(fill);
                    if (fillMode == 1) // 3D fill: light at the top left, the colour at the bottom right
                        f.setShader(new LinearGradient(r.left, r.top, r.right, r.bottom,
                                blend(fill, Color.WHITE), fill, Shader.TileMode.CLAMP));
                    c.drawPath(s, f);
                }
                c.drawPath(s, pt);
            } else if (kind == TEXT) {
                Paint tp = textPaint();
                float y = p[1];
                for (String l : text.split("\n")) {
                    c.drawText(l, p[0], y, tp);
                    y += size * 1.2f;
                }
            } else {
                for (Item k : kids) k.draw(c);
            }
            c.restore();
        }
    }

    static Path shapePath(int type, RectF r) {
        Path s = new Path();
        if (type == 3) s.addOval(r, Path.Direction.CW);
        else if (type == 24) s.addRoundRect(r, r.width() / 6, r.height() / 6, Path.Direction.CW);
        else if (type == 2) poly(s, r, 5, .4f);                  // five-pointed star
        else if (type == 5) poly(s, r, 6, .58f);                 // six-pointed star
        else if (type == 26) poly(s, r, 6, .35f);                // slim six-pointed star
        else if (type == 25) poly(s, r, 8, 0);
        else if (type == 27) poly(s, r, 5, 0);
        else if (type == 28) poly(s, r, 6, 0);
        else if (type == 29) poly(s, r, 3, 0);
        else s.addRect(r, Path.Direction.CW);
        return s;
    }

    /** A regular polygon (inner == 0) or a star of n points inscribed in r. */
    static void poly(Path s, RectF r, int n, float inner) {
        int m = inner > 0 ? n * 2 : n;
        for (int i = 0; i < m; i++) {
            double a = -Math.PI / 2 + i * 2 * Math.PI / m;
            float k = inner > 0 && i % 2 == 1 ? inner : 1;
            float x = r.centerX() + (float) Math.cos(a) * r.width() / 2 * k;
            float y = r.centerY() + (float) Math.sin(a) * r.height() / 2 * k;
            if (i == 0) s.moveTo(x, y);
            else s.lineTo(x, y);
        }
        s.close();
    }

    static int blend(int a, int b) {
        return Color.argb(Color.alpha(a), (Color.red(a) + Color.red(b)) / 2,
                (Color.green(a) + Color.green(b)) / 2, (Color.blue(a) + Color.blue(b)) / 2);
    }

    static float segDist(float x, float y, float ax, float ay, float bx, float by) {
        float dx = bx - ax, dy = by - ay, l = dx * dx + dy * dy;
        float t = l == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax) * dx + (y - ay) * dy) / l));
        return (float) Math.hypot(x - ax - t * dx, y - ay - t * dy);
    }

    static JSONArray floats(float[] f) throws JSONException {
        JSONArray a = new JSONArray();
        for (float v : f) a.put(v);
        return a;
    }

    static float[] floats(JSONArray a) throws JSONException {
        float[] f = new float[a == null ? 0 : a.length()];
        for (int i = 0; i < f.length; i++) f[i] = (float) a.getDouble(i);
        return f;
    }

    static JSONArray arr(List<Item> l) throws JSONException {
        JSONArray a = new JSONArray();
        for (Item i : l) a.put(i.json());
        return a;
    }

    static List<Item> list(JSONArray a) throws JSONException {
        List<Item> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(Item.of(a.getJSONObject(i)));
        return l;
    }

    static Matrix matrix(float[] v) {
        Matrix m = new Matrix();
        if (v.length == 9) m.setValues(v);
        return m;
    }

    static float[] values(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static boolean write(File f, String s) {
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.d(TAG, "write failed: " + f + " " + e);
            return false;
        }
    }

    static String timeText(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    // ---------------------------------------------------------------- state, storage, queue

    /** Queues a callback for onTimer, due after ms on the main looper's clock. */
    private void later(int ms, Runnable r) {
        queue.add(new Object[]{SystemClock.uptimeMillis() + ms, r});
    }

    /** Tool bar tip to the editor (it refreshes undo/redo from it); only the editor takes them. */
    private void tip(final int id) {
        if (MobileView.mMobileMain != null) later(1, () -> view.noticeToolBarMsg(id));
    }

    private void redraw() {
        view.InvalidateView();
    }

    private String state() {
        try {
            return new JSONObject().put("back", backPath == null ? "" : backPath).put("color", backColor)
                    .put("m", floats(values(backM))).put("items", arr(items)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void restore(String s) {
        try {
            JSONObject o = new JSONObject(s);
            backPath = o.optString("back").isEmpty() ? null : o.optString("back");
            backColor = o.optInt("color", Color.WHITE);
            backM = matrix(floats(o.optJSONArray("m")));
            items = list(o.optJSONArray("items"));
            sel.clear();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Call before each change of the open work: it can then be undone. */
    private void change() {
        undo.push(state());
        if (undo.size() > 100) undo.removeLast();
        redo.clear();
    }

    private void ready() {
        if (dir == null) nativeInit();
    }

    private File workFile(int id) {
        return new File(dir, "works/" + id + ".json");
    }

    private JSONObject work(int id) {
        for (JSONObject w : works) if (w.optInt("id") == id) return w;
        return null;
    }

    private int nextId() {
        File f = new File(dir, "next_id");
        String s = read(f);
        int id = s == null ? 1 : Integer.parseInt(s.trim());
        for (JSONObject w : works) id = Math.max(id, w.optInt("id") + 1);
        write(f, String.valueOf(id + 1));
        return id;
    }

    private void saveStickers() {
        try {
            write(new File(dir, "stickers.json"), arr(stickers).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void saveAccounts() {
        try {
            write(new File(dir, "accounts.json"),
                    new JSONObject().put("users", new JSONArray(users)).put("codes", codes).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Bitmap backBitmap(String path) {
        if (path == null) return null;
        // keyed by path and file time: the camera writes each photo to the same path
        String key = path + "@" + new File(path).lastModified();
        if (!key.equals(backBmpPath)) {
            try {   // read whole: decodeFile's stream close fails under Robolectric on Java 17
                byte[] data = Files.readAllBytes(new File(path).toPath());
                backBmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                backBmp = null;
            }
            backBmpPath = key;
        }
        return backBmp;
    }

    private void paint(Canvas c, String path, int back, Matrix m, List<Item> list, int upto) {
        c.drawColor(back);
        Bitmap b = backBitmap(path);
        if (b != null) c.drawBitmap(b, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        for (int i = 0; i < Math.min(upto, list.size()); i++) list.get(i).draw(c);
    }

    /** Draws a saved work scaled into the bitmap. */
    private void paintWork(JSONObject w, Bitmap bmp) throws JSONException {
        Canvas c = new Canvas(bmp);
        c.drawColor(0, PorterDuff.Mode.CLEAR);
        float s = Math.min(bmp.getWidth() / (float) w.optInt("w", docW), bmp.getHeight() / (float) w.optInt("h", docH));
        c.scale(s, s);
        String p = w.optString("back");
        paint(c, p.isEmpty() ? null : p, w.optInt("color", Color.WHITE), matrix(floats(w.optJSONArray("m"))),
                list(w.optJSONArray("items")), Integer.MAX_VALUE);
    }

    private Item sticker(int lib, int index) {
        if (lib == 5) return index >= 0 && index < stickers.size() ? stickers.get(index) : null;
        if (lib < 0 || lib >= LIB_COLORS.length || index < 0 || index >= LIB_SHAPES.length) return null;
        Item s = new Item();   // built-in art is missing: a plain placeholder shape per entry
        s.kind = SHAPE;
        s.type = LIB_SHAPES[index];
        s.p = new float[]{-80, -80, 80, 80};
        s.color = 0xFF333333;
        s.fill = LIB_COLORS[lib];
        s.width = 6;
        return s;
    }

    private float[] doc(double x, double y) {
        float[] q = {(float) x, (float) y};
        Matrix inv = new Matrix();
        viewM.invert(inv);
        inv.mapPoints(q);
        return q;
    }

    private Item top(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) if (items.get(i).hit(x, y, 12 * density)) return items.get(i);
        return null;
    }

    private Item group(List<Item> l, boolean union) {
        Item g = new Item();
        g.kind = GROUP;
        g.union = union;
        g.kids = new ArrayList<>(l);
        return g;
    }

    private static void fillItem(Item it, int c, int mode) {
        if (it.kind == SHAPE) {
            it.fill = c;
            it.fillMode = mode;
        } else if (it.kind == GROUP) {
            for (Item k : it.kids) fillItem(k, c, mode);
        } else {
            it.color = c;
        }
    }

    /** The hammer: a group falls apart, a stroke splits at the point, anything else in two halves. */
    private void breakItem(Item it, float x, float y) {
        int at = items.indexOf(it);
        List<Item> parts = new ArrayList<>();
        if (it.kind == GROUP && !it.union) {
            parts.addAll(it.kids);
        } else if (it.kind == STROKE && it.p.length >= 6) {
            int n = it.p.length / 2, k = 1;
            for (int i = 1; i < n - 1; i++)
                if (Math.hypot(it.p[2 * i] - x, it.p[2 * i + 1] - y) < Math.hypot(it.p[2 * k] - x, it.p[2 * k + 1] - y)) k = i;
            Item a = it.copy(), b = it.copy();
            a.p = Arrays.copyOfRange(it.p, 0, 2 * k + 2);
            b.p = Arrays.copyOfRange(it.p, 2 * k, it.p.length);
            parts.add(a);
            parts.add(b);
        } else {
            RectF r = it.bounds();
            float w = it.width;
            Item a = it.copy(), b = it.copy();
            a.clip = new RectF(r.left - w, r.top - w, r.centerX(), r.bottom + w);
            b.clip = new RectF(r.centerX(), r.top - w, r.right + w, r.bottom + w);
            a.move(-6 * density, 0);
            b.move(6 * density, 0);
            parts.add(a);
            parts.add(b);
        }
        items.remove(at);
        items.addAll(at, parts);
        sel.clear();
    }

    private boolean save() {
        ready();
        if (workId < 0) return false;
        try {
            if (backPath != null && !backPath.startsWith(dir.getPath()) && new File(backPath).exists()) {
                File to = new File(dir, "backs/" + workId + "_" + new File(backPath).getName());
                to.getParentFile().mkdirs();
                Files.copy(new File(backPath).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                backPath = to.getPath();
            }
            long seq = System.currentTimeMillis();
            for (JSONObject o : works) seq = Math.max(seq, o.optLong("saved") + 1);
            JSONObject w = new JSONObject(state()).put("id", workId).put("name", workName)
                    .put("author", author).put("saved", seq).put("w", docW).put("h", docH);
            if (!write(workFile(workId), w.toString())) return false;
            works.remove(work(workId));
            works.add(0, w);
            savedState = state();
            return true;
        } catch (IOException | JSONException e) {
            Log.d(TAG, "save failed: " + e);
            return false;
        }
    }

    /** Name or author of the open work; kept on disk at once when the work is saved already. */
    private void rename(String key, String value) {
        JSONObject w = work(workId);
        if (w == null) return;
        try {
            write(workFile(workId), w.put(key, value).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setBack(String path, boolean fill, boolean portrait) {
        backPath = path;
        backFit = new Matrix();
        Bitmap b = backBitmap(path);
        if (b != null) {
            float bw = b.getWidth(), bh = b.getHeight();
            if (portrait && bw > bh) {
                backFit.postRotate(90);
                backFit.postTranslate(bh, 0);
                bw = bh;
                bh = b.getWidth();
            }
            float s = fill ? Math.max(docW / bw, docH / bh) : Math.min(docW / bw, docH / bh);
            backFit.postScale(s, s);
            backFit.postTranslate((docW - bw * s) / 2, (docH - bh * s) / 2);
        }
        backM = new Matrix(backFit);
    }

    // ---------------------------------------------------------------- set up, timer, rendering

    @Implementation
    protected synchronized void nativeInit() {
        Context ctx = view.getContext();
        dir = new File(ctx.getFilesDir(), "magicpen");
        density = ctx.getResources().getDisplayMetrics().density;
        if (docW <= 0) {
            docW = ctx.getResources().getDisplayMetrics().widthPixels;
            docH = ctx.getResources().getDisplayMetrics().heightPixels;
        }
        try {
            works = new ArrayList<>();
            File[] files = new File(dir, "works").listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String s = read(files[i]);
                if (s != null) works.add(new JSONObject(s));
            }
            works.sort((a, b) -> Long.compare(b.optLong("saved"), a.optLong("saved")));
            String s = read(new File(dir, "stickers.json"));
            stickers = s == null ? new ArrayList<>() : list(new JSONArray(s));
            s = read(new File(dir, "accounts.json"));
            JSONObject acc = s == null ? new JSONObject() : new JSONObject(s);
            JSONArray u = acc.optJSONArray("users");
            users = new ArrayList<>();
            for (int i = 0; u != null && i < u.length(); i++) users.add(u.getJSONObject(i));
            codes = acc.optJSONObject("codes") == null ? new JSONObject() : acc.getJSONObject("codes");
        } catch (JSONException e) {
            Log.d(TAG, "bad data in " + dir + ": " + e);
        }
        if (savedState == null) savedState = state();
    }

    @Implementation
    protected synchronized void nativeFinalize() {
        queue.clear();
        frame = null;
        backBmp = null;
        backBmpPath = null;
    }

    @Implementation
    protected synchronized void onNewMobileView(int workID, int referworkID, int width, int height, String deviceID,
                                                String osVersion, boolean isTablet, boolean isRelease) {
        ready();
        docW = width;
        docH = height;
        deviceId = deviceID == null ? "" : deviceID;
    }

    /** Replay steps, then at most one due callback per tick, delivered outside the lock. */
    @Implementation
    protected void onTimer() {
        Runnable due = null;
        synchronized (this) {
            long now = SystemClock.uptimeMillis();
            if (playShown >= 0 && playShown != (int) ((now - playStart) / PLAY_MS)) {
                playShown = (int) ((now - playStart) / PLAY_MS);
                if (playShown > items.size()) {
                    playShown = -1;
                    later(0, () -> view.NoticePlayEnd());
                }
                redraw();
            }
            for (Iterator<Object[]> it = queue.iterator(); it.hasNext() && due == null; ) {
                Object[] e = it.next();
                if ((long) e[0] <= now) {
                    due = (Runnable) e[1];
                    it.remove();
                }
            }
        }
        if (due != null) due.run();
    }

    @Implementation
    protected synchronized void DrawToContext(int width, int height) {
        ready();
        if (width <= 0 || height <= 0) return;
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height)
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(frame);
        c.drawColor(0xFFDDDDDD);
        if (shareW > 0 && docW > 0) {
            float s = Math.min(shareW / (float) docW, shareH / (float) docH);
            c.scale(s, s);
        } else {
            c.concat(viewM);
        }
        c.clipRect(0, 0, docW, docH);
        paint(c, backPath, backColor, backM, items, playShown >= 0 ? playShown : Integer.MAX_VALUE);
        if (playShown >= 0) return;
        if (cur != null) cur.draw(c);
        Paint f = new Paint(Paint.ANTI_ALIAS_FLAG);
        f.setStyle(Paint.Style.STROKE);
        f.setColor(0xFF2196F3);
        f.setStrokeWidth(2 * density);
        f.setPathEffect(new DashPathEffect(new float[]{8 * density, 6 * density}, 0));
        for (Item i : sel) c.drawRect(i.bounds(), f);
        if (band != null) c.drawRect(band, f);
    }

    @Implementation
    protected synchronized void setBmpData(Bitmap bitmap) {
        if (bitmap == null || frame == null) return;
        Canvas c = new Canvas(bitmap);
        c.drawColor(0, PorterDuff.Mode.CLEAR);
        c.drawBitmap(frame, 0, 0, null);
    }

    /** The whole work, unzoomed, for export; setBmpData then copies it. */
    @Implementation
    protected synchronized void onDrawToImage(int width, int height) {
        ready();
        if (width > 0 && height > 0) frame = image(width, height);
    }

    private Bitmap image(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        float s = Math.min(width / (float) docW, height / (float) docH);
        c.scale(s, s);
        paint(c, backPath, backColor, backM, items, Integer.MAX_VALUE);
        return b;
    }

    /** mode 1: thumbnail of the work with id `index`; 8/9: sticker `index` of library `lib`. */
    @Implementation
    protected synchronized void onSetLibBmpData(int w, int h, int mode, int lib, int index, Bitmap bitmap, boolean finish) {
        ready();
        if (bitmap == null) return;
        try {
            if (mode == 1) {
                JSONObject wk = work(index);
                if (wk != null) paintWork(wk, bitmap);
                return;
            }
            Item s = sticker(lib, index);
            if (s == null) return;
            Canvas c = new Canvas(bitmap);
            c.drawColor(0, PorterDuff.Mode.CLEAR);
            RectF b = s.bounds();
            b.inset(-s.width, -s.width);
            float k = Math.min(bitmap.getWidth() * .9f / b.width(), bitmap.getHeight() * .9f / b.height());
            c.translate(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            c.scale(k, k);
            c.translate(-b.centerX(), -b.centerY());
            s.draw(c);
        } catch (JSONException e) {
            Log.d(TAG, "bad work " + index + ": " + e);
        }
    }

    /** Share screen: the replay is drawn scaled into width x height. */
    @Implementation
    protected synchronized void onSetSize(int width, int height, boolean isFinish) {
        shareW = width;
        shareH = height;
        redraw();
    }

    @Implementation
    protected synchronized void onPlayAnima(boolean play) {
        playShown = play ? 0 : -1;
        playStart = SystemClock.uptimeMillis();
        redraw();
    }

    // ---------------------------------------------------------------- works

    @Implementation
    protected synchronized int onGetWorkCount() {
        ready();
        return works.size();
    }

    @Implementation
    protected synchronized String onGetWorkName(int i) {
        ready();
        if (i == -1) return workName;
        return i >= 0 && i < works.size() ? works.get(i).optString("name") : "";
    }

    @Implementation
    protected synchronized int onGetWorkNameID(int i) {
        ready();
        return i >= 0 && i < works.size() ? works.get(i).optInt("id") : -1;
    }

    @Implementation
    protected synchronized String GetWorkModifyData(int id) {
        ready();
        JSONObject w = work(id);
        return w == null ? "" : timeText(w.optLong("saved"));
    }

    @Implementation
    protected synchronized int onIsOpen(int i) {
        return onGetWorkNameID(i) == workId && workId >= 0 ? 1 : 0;
    }

    @Implementation
    protected synchronized void onSetWorkName(String name) {
        workName = name == null ? "" : name;
        rename("name", workName);
    }

    @Implementation
    protected synchronized void onSetAuthor(String name) {
        author = name == null ? "" : name;
        rename("author", author);
    }

    @Implementation
    protected synchronized boolean onCopyDisWorks() {
        onSetUpdateEvent();
        return false;   // no sample works to copy
    }

    @Implementation
    protected synchronized void onSetUpdateEvent() {
        later(1, () -> view.noticeUpdateWorksList(true));
        later(2, () -> view.noticeUpdateWorksFinish(true));
    }

    /** index >= 0 opens that listed work; otherwise a new work, on background ybg<backID>.jpg when backID >= 0. */
    @Implementation
    protected synchronized int onCreateCavas(int index, int backID) {
        ready();
        undo.clear();
        redo.clear();
        sel.clear();
        cur = null;
        band = null;
        viewM.reset();
        playShown = -1;
        shareW = shareH = 0;
        backEdit = false;
        if (index >= 0 && index < works.size()) {
            JSONObject w = works.get(index);
            workId = w.optInt("id");
            workName = w.optString("name");
            author = w.optString("author");
            restore(w.toString());
        } else {
            workId = nextId();
            workName = "";
            author = "";
            items = new ArrayList<>();
            backColor = Color.WHITE;
            backPath = null;
            backM = new Matrix();
            if (backID >= 0) setBack(CommunalUtils.BWBACKPATH + "ybg" + backID + ".jpg", true, true);
        }
        savedState = state();
        redraw();
        return workId;
    }

    @Implementation
    protected synchronized boolean onSaveMagicPen(boolean isNew, boolean isFinish) {
        return save();
    }

    @Implementation
    protected synchronized boolean SaveMagicPen(int width, int height, boolean isNew, boolean isFinish) {
        return save();
    }

    @Implementation
    protected synchronized boolean isModifyMagicPen() {
        return !state().equals(savedState);
    }

    @Implementation
    protected synchronized boolean isModifyData() {
        return isModifyMagicPen();
    }

    @Implementation
    protected synchronized void onCloseCavas() {
        workId = -1;
        workName = "";
        author = "";
        items = new ArrayList<>();
        backPath = null;
        backColor = Color.WHITE;
        backM = new Matrix();
        sel.clear();
        undo.clear();
        redo.clear();
        playShown = -1;
        savedState = state();
    }

    @Implementation
    protected synchronized boolean onDeleteMagicPen(int i) {
        ready();
        if (i < 0 || i >= works.size()) return false;
        JSONObject w = works.remove(i);
        workFile(w.optInt("id")).delete();
        String back = w.optString("back");
        if (back.startsWith(dir.getPath())) new File(back).delete();
        return true;
    }

    @Implementation
    protected void onSetSmallViewSize(int w, int h) {
        // the bitmap handed to onSetLibBmpData gives the thumbnail size
    }

    // ---------------------------------------------------------------- tools

    @Implementation
    protected synchronized void onSetPenType(int t) {
        pen = t;
        cur = null;
        band = null;
    }

    @Implementation
    protected synchronized void onSetPenColor(long argb) {
        color = (int) argb;
    }

    @Implementation
    protected synchronized void onSetStrokeValue(int value) {
        strokeValue = value;
    }

    @Implementation
    protected synchronized void onSetFillMode(int mode) {
        fillMode = mode;
    }

    @Implementation
    protected synchronized int onGetFillMode() {
        return fillMode;
    }

    @Implementation
    protected synchronized void onSetFont(int f) {
        font = f;
    }

    /** On: a closed freehand line becomes an ellipse. */
    @Implementation
    protected synchronized void onSetShape(boolean on) {
        reShape = on;
    }

    @Implementation
    protected synchronized void MouseDown(double x, double y) {
        float[] q = doc(x, y);
        downX = lastX = q[0];
        downY = lastY = q[1];
        cur = null;
        band = null;
        moving = moved = false;
        if (playShown >= 0 || backEdit) return;
        if (pen == 7 || pen == 9 || pen == 10 || pen == CommunalUtils.toolErase) {
            cur = new Item();
            cur.kind = STROKE;
            cur.type = pen;
            cur.color = pen == CommunalUtils.toolErase ? 0x80999999 : color;
            cur.width = (pen == CommunalUtils.toolErase ? Math.max(strokeValue, 8) * 2 : strokeValue) * density;
            cur.p = new float[]{q[0], q[1]};
        } else if (pen == 2 || pen == 3 || pen == 4 || pen == 5 || (pen >= 24 && pen <= 29)) {
            cur = new Item();
            cur.kind = SHAPE;
            cur.type = pen;
            cur.color = color;
            cur.width = strokeValue * density;
            cur.p = new float[]{q[0], q[1], q[0], q[1]};
        } else if (pen == CommunalUtils.toolSelect) {
            Item it = top(q[0], q[1]);
            if (it != null && !sel.contains(it)) {
                sel.clear();
                sel.add(it);
            } else if (it == null) {
                sel.clear();
                band = new RectF(q[0], q[1], q[0], q[1]);
            }
            moving = it != null;
        }
        redraw();
    }

    @Implementation
    protected synchronized void MouseMove(double x, double y) {
        float[] q = doc(x, y);
        if (backEdit) {
            backM.postTranslate(q[0] - lastX, q[1] - lastY);
        } else if (cur != null && cur.kind == STROKE) {
            if (q[0] == lastX && q[1] == lastY) return;
            cur.p = Arrays.copyOf(cur.p, cur.p.length + 2);
            cur.p[cur.p.length - 2] = q[0];
            cur.p[cur.p.length - 1] = q[1];
        } else if (cur != null) {
            cur.p[2] = q[0];
            cur.p[3] = q[1];
        } else if (moving) {
            if (!moved) change();
            moved = true;
            for (Item i : sel) i.move(q[0] - lastX, q[1] - lastY);
        } else if (band != null) {
            band.set(downX, downY, q[0], q[1]);
            band.sort();
        }
        lastX = q[0];
        lastY = q[1];
        redraw();
    }

    @Implementation
    protected synchronized void MouseUp(double x, double y) {
        if (cur != null) MouseMove(x, y);
        Item c = cur;
        cur = null;
        moving = false;
        if (playShown >= 0 || backEdit) return;
        if (c != null && pen == CommunalUtils.toolErase) {
            List<Item> gone = new ArrayList<>();
            for (int i = 0; i + 1 < c.p.length; i += 2) {   // along the eraser's path
                int j = Math.min(i + 2, c.p.length - 2);
                double step = c.width / 2 / Math.max(1, Math.hypot(c.p[j] - c.p[i], c.p[j + 1] - c.p[i + 1]));
                for (double t = 0; t <= 1; t += step)
                    for (Item it : items)
                        if (!gone.contains(it) && it.hit((float) (c.p[i] + t * (c.p[j] - c.p[i])),
                                (float) (c.p[i + 1] + t * (c.p[j + 1] - c.p[i + 1])), c.width / 2)) gone.add(it);
            }
            if (!gone.isEmpty()) {
                change();
                items.removeAll(gone);
                sel.removeAll(gone);
            }
        } else if (c != null && c.kind == STROKE) {
            RectF b = c.bounds();
            if (reShape && c.p.length >= 16 && Math.hypot(c.p[0] - c.p[c.p.length - 2], c.p[1] - c.p[c.p.length - 1])
                    < Math.max(b.width(), b.height()) / 5) {
                b.inset(c.width / 2, c.width / 2);
                c.kind = SHAPE;
                c.type = 3;
                c.p = new float[]{b.left, b.top, b.right, b.bottom};
            }
            change();
            items.add(c);
        } else if (c != null) {
            if (Math.abs(c.p[2] - c.p[0]) >= 4 && Math.abs(c.p[3] - c.p[1]) >= 4) {
                change();
                items.add(c);
            }
        } else if (pen == CommunalUtils.toolText) {
            float[] q = doc(x, y);   // the text goes where the tap ends
            textX = q[0];
            textY = q[1];
            later(1, () -> view.CreateEdit(""));
        } else if (pen == CommunalUtils.toolfill) {
            Item it = top(downX, downY);
            change();
            if (it != null) fillItem(it, color, fillMode);
            else backColor = color;
        } else if (pen == CommunalUtils.toolHammer) {
            Item it = top(downX, downY);
            if (it == null) {
                tip(CommunalUtils.TIPTOOL_HAMMER_FAILED);
            } else {
                change();
                breakItem(it, downX, downY);
                tip(CommunalUtils.TIPTOOL_BREAK_OK);
            }
        } else if (band != null && band.width() + band.height() > 8 * density) {
            for (Item it : items) if (RectF.intersects(band, it.bounds())) sel.add(it);
        }
        band = null;
        redraw();
    }

    @Implementation
    protected synchronized void MouseCancel() {
        cur = null;
        band = null;
        moving = false;
        redraw();
    }

    @Implementation
    protected void LongPress(double x, double y) {
        // the app opens its menus itself (MobileView.onPopupWindow)
    }

    @Implementation
    protected synchronized void onInputText(String text, int length, boolean isEdit) {
        if (text == null || text.isEmpty()) return;
        change();
        if (isEdit && sel.size() == 1 && sel.get(0).kind == TEXT) {
            sel.get(0).text = text;
        } else {
            Item t = new Item();
            t.kind = TEXT;
            t.p = new float[]{textX, textY};
            t.text = text;
            t.color = color;
            t.font = font;
            t.size = 24 * density;
            items.add(t);
            sel.clear();
            sel.add(t);
        }
        pen = CommunalUtils.toolSelect;   // the text stays selected under the select tool
        later(1, () -> view.noticeChangeToolId(CommunalUtils.toolSelect));
        redraw();
    }

    @Implementation
    protected synchronized void onModifySelectText() {
        if (sel.size() == 1 && sel.get(0).kind == TEXT) {
            final String text = sel.get(0).text;
            later(1, () -> view.CreateEdit(text));
        }
    }

    @Implementation
    protected synchronized int GetSelectType() {
        if (sel.isEmpty()) return MobileView._LAYER_NONE;
        if (sel.size() > 1) return MobileView._LAYER_MAX;
        Item i = sel.get(0);
        return i.kind == TEXT ? MobileView._LAYER_TEXT
                : i.kind == GROUP && !i.union ? MobileView._LAYER_GROUP : MobileView._LAYER_SHAPE;
    }

    @Implementation
    protected synchronized int onGetSelectType() {
        return GetSelectType();
    }

    @Implementation
    protected synchronized void onCopyData() {
        if (sel.isEmpty()) return;
        change();
        List<Item> copies = new ArrayList<>();
        for (Item i : sel) {
            Item k = i.copy();
            k.move(20 * density, 20 * density);
            copies.add(k);
        }
        items.addAll(copies);
        sel = copies;
        redraw();
    }

    @Implementation
    protected synchronized void onClearOutSide() {
        if (sel.size() != 1) return;
        RectF r = sel.get(0).bounds();
        List<Item> inside = new ArrayList<>();
        for (Item i : items) if (i != sel.get(0) && r.contains(i.bounds())) inside.add(i);
        if (inside.isEmpty()) return;
        change();
        items.removeAll(inside);
        tip(CommunalUtils.TIPTOOL_DELETE_OK);
        redraw();
    }

    /** true groups the selected items; false breaks the selected group up. */
    @Implementation
    protected synchronized void onGroup(boolean group) {
        if (group && sel.size() > 1) {
            join(false);
        } else if (!group && sel.size() == 1 && sel.get(0).kind == GROUP && !sel.get(0).union) {
            change();
            Item g = sel.get(0);
            int at = items.indexOf(g);
            items.remove(at);
            items.addAll(at, g.kids);
            sel = new ArrayList<>(g.kids);
            tip(CommunalUtils.TIPTOOL_BREAK_OK);
            redraw();
        }
    }

    @Implementation
    protected synchronized void onUnionAdd() {
        if (sel.size() > 1) join(true);
    }

    private void join(boolean union) {
        change();
        List<Item> l = new ArrayList<>();
        for (Item i : items) if (sel.contains(i)) l.add(i);   // keep the drawing order
        Item g = group(l, union);
        int at = items.indexOf(l.get(l.size() - 1));
        items.add(at + 1, g);
        items.removeAll(l);
        sel.clear();
        sel.add(g);
        tip(union ? CommunalUtils.TIPTOOL_UNION : CommunalUtils.TIPTOOL_GROUP_OK);
        redraw();
    }

    /** Saves the selection as a sticker of library 5. */
    @Implementation
    protected synchronized void onCostumLib() {
        ready();
        if (sel.isEmpty()) return;
        List<Item> l = new ArrayList<>();
        for (Item i : sel) l.add(i.copy());
        Item s = l.size() == 1 ? l.get(0) : group(l, false);
        RectF b = s.bounds();
        s.move(-b.centerX(), -b.centerY());
        stickers.add(s);
        saveStickers();
        later(1, () -> view.noticeUpdateWorksList(false));
    }

    @Implementation
    protected synchronized void onClearWorkContent() {
        if (items.isEmpty()) return;
        change();
        items.clear();
        sel.clear();
        redraw();
    }

    @Implementation
    protected synchronized boolean onLockOfLayers() {
        locked = !locked;
        return locked;
    }

    @Implementation
    protected synchronized boolean onIsLockLayers() {
        return locked;
    }

    @Implementation
    protected synchronized void onPrevStep() {
        if (undo.isEmpty()) return;
        redo.push(state());
        restore(undo.pop());
        tip(CommunalUtils.TIPTOOL_UNDO);
        redraw();
    }

    @Implementation
    protected synchronized void onNextStep() {
        if (redo.isEmpty()) return;
        undo.push(state());
        restore(redo.pop());
        tip(CommunalUtils.TIPTOOL_REDO);
        redraw();
    }

    @Implementation
    protected synchronized boolean onGetUnDo() {
        return !undo.isEmpty();
    }

    @Implementation
    protected synchronized boolean onGetReDo() {
        return !redo.isEmpty();
    }

    /** Zooms the view (1x to 4x) about the point, or the background while it is being placed. */
    @Implementation
    protected synchronized void onSetZoom(double ratio, int x, int y) {
        float r = (float) ratio;
        if (backEdit) {
            float[] q = doc(x, y);
            backM.postScale(r, r, q[0], q[1]);
        } else {
            float s = values(viewM)[Matrix.MSCALE_X];
            r = Math.max(1, Math.min(4, s * r)) / s;
            viewM.postScale(r, r, x, y);
            if (r * s <= 1) viewM.reset();
        }
        redraw();
    }

    @Implementation
    protected synchronized boolean onCanMoveDoc() {
        return values(viewM)[Matrix.MSCALE_X] > 1.001f;
    }

    @Implementation
    protected void onSetDocOffSet(double x, double y) {
        // the app pans by moving the view itself (setX/setY); touches stay in view coordinates
    }

    @Implementation
    protected void onSetMapOffSetY(int y) {
        // as onSetDocOffSet
    }

    @Implementation
    protected void onSetDrawMode(boolean penMode) {
    }

    @Implementation
    protected void onCheckPenData() {
    }

    @Implementation
    protected void onSetPrevView(int w, int h) {
    }

    @Implementation
    protected void onPlayTime() {
    }

    @Implementation
    protected void onUpdateColorBar(long color, int x, int y) {
    }

    @Implementation
    protected void onUpdateIcon(int x, int y, int width, int height) {
    }

    // ---------------------------------------------------------------- background

    /** Entry i of /sdcard/byone/res/, or the image at path when i == -1, placed until onEndSetBackImage. */
    @Implementation
    protected synchronized void SetBackImage(int i, boolean fill, String path, boolean portrait) {
        if (i >= 0) {
            String[] l = CommonUtils.getPictures(CommunalUtils.BWBACKPATH);
            path = i < l.length ? l[i] : null;
        }
        if (path == null) return;
        if (!backEdit) backUndo = state();
        backEdit = true;
        setBack(path, fill, portrait);
        redraw();
    }

    @Implementation
    protected synchronized void onSetBackImage(int i, boolean fill, String path, boolean portrait) {
        SetBackImage(i, fill, path, portrait);
    }

    /** true keeps the placed background, false puts the earlier one back. */
    @Implementation
    protected synchronized void onEndSetBackImage(boolean keep) {
        if (!backEdit) return;
        backEdit = false;
        if (keep) {
            undo.push(backUndo);
            redo.clear();
        } else {
            restore(backUndo);
        }
        redraw();
    }

    @Implementation
    protected synchronized void onRecodeEditBack() {
        if (!backEdit) return;
        backM = new Matrix(backFit);
        redraw();
    }

    @Implementation
    protected synchronized void onRotationEditBack() {
        if (!backEdit) return;
        backM.postRotate(90, docW / 2f, docH / 2f);
        redraw();
    }

    // ---------------------------------------------------------------- stickers

    @Implementation
    protected synchronized int onGetLibCount(int lib) {
        ready();
        return lib == 5 ? stickers.size() : lib >= 0 && lib < LIB_COLORS.length ? LIB_SHAPES.length : 0;
    }

    @Implementation
    protected synchronized int onGetLibNumberOfType(int lib) {
        return onGetLibCount(lib);
    }

    @Implementation
    protected synchronized void deleteCostumLiv(int i) {
        ready();
        if (i < 0 || i >= stickers.size()) return;
        stickers.remove(i);
        saveStickers();
    }

    /** Places sticker `index` of library `lib` centred at the screen point (x, y). */
    @Implementation
    protected synchronized void onDropPattern(double x, double y, int lib, int index, boolean custom) {
        ready();
        Item s = sticker(lib, index);
        if (s == null) return;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        float[] q = doc(x - loc[0], y - loc[1]);
        Item it = s.copy();
        it.move(q[0], q[1]);
        change();
        items.add(it);
        sel.clear();
        sel.add(it);
        redraw();
    }

    // ---------------------------------------------------------------- publishing and sync

    @Implementation
    protected synchronized void onReleaseWorks(int platform) {
        ready();
        final int id = workId;
        File png = new File(dir, "release/" + id + ".png");   // the published picture
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            image(docW, docH).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d(TAG, "release failed: " + e);
        }
        for (int k = 1; k <= 3; k++) {
            final int percent = k * 25;
            later(k * 60, () -> view.noticeReleaseFinish(CommunalUtils.UPLOADING, percent));
        }
        later(240, () -> {
            synchronized (this) {
                shareUrl = "http://127.0.0.1/magicpen/release/" + id + ".png";
            }
            view.noticeReleaseFinish(CommunalUtils.SUCCESS, 100);
        });
    }

    @Implementation
    protected synchronized String onGetShareUrl() {
        return shareUrl;
    }

    @Implementation
    protected synchronized void onSync() {
        if (users.isEmpty()) {
            later(1, () -> view.noticeSyncCheck(CommunalUtils.UNSIGNIN_ERROR));
            return;
        }
        later(1, () -> view.noticeSyncCheck(CommunalUtils.SUCCESS));
        later(2, () -> view.noticeUpdateWorksList(true));
        later(3, () -> view.noticeUpdateWorksFinish(true));
    }

    @Implementation
    protected synchronized void onCommitFeedBack(String feedback, String contact) {
        ready();
        int code = CommunalUtils.KEY_INVALID;
        if (feedback != null && !feedback.trim().isEmpty()) {
            try {
                String line = new JSONObject().put("time", timeText(System.currentTimeMillis()))
                        .put("user", users.isEmpty() ? "" : users.get(0).optString("id"))
                        .put("contact", contact == null ? "" : contact).put("text", feedback) + "\n";
                dir.mkdirs();
                Files.write(new File(dir, "feedback.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                code = CommunalUtils.SUCCESS;
            } catch (IOException | JSONException e) {
                code = CommunalUtils.REQUEST_FAIL;
            }
        }
        final int r = code;
        later(1, () -> view.noticeFeedBack(r));
    }

    // ---------------------------------------------------------------- accounts

    private static String platformKey(int platform) {
        return platform == 24 ? "qq" : platform == 22 ? "wechat" : platform == 1 ? "weibo" : "auth" + platform;
    }

    private static boolean phoneOk(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private JSONObject me() {
        return users.isEmpty() ? null : users.get(0);
    }

    private JSONObject findUser(String key, String value) {
        for (JSONObject u : users) if (value.equals(u.optString(key, null))) return u;
        return null;
    }

    /** Makes u the current user (first in the list). */
    private void signIn(JSONObject u) throws JSONException {
        u.put("time", timeText(System.currentTimeMillis()));
        users.remove(u);
        users.add(0, u);
        saveAccounts();
    }

    /** 0, or PHONE_INVALID / SMSCODE_INVALID against the code issued for that phone. */
    private int checkCode(String phone, String code) {
        if (!phoneOk(phone)) return CommunalUtils.PHONE_INVALID;
        return code != null && code.equals(codes.optString(phone, null)) ? CommunalUtils.SUCCESS : CommunalUtils.SMSCODE_INVALID;
    }

    /** The stand-in's SMS: the code is logged (tag "SmsCode----") and returned. */
    @Implementation
    protected synchronized String GetPhoneVerification(String phone) {
        ready();
        if (!phoneOk(phone)) return "";
        String code = String.format(Locale.US, "%06d", new Random().nextInt(1000000));
        try {
            codes.put(phone, code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        saveAccounts();
        Log.d("SmsCode----", "phone:" + phone + " code:" + code);
        return code;
    }

    /** "phone;code" */
    @Implementation
    protected synchronized void onLogin(String login, int flags) {
        ready();
        String[] a = (login == null ? "" : login).split(";", 2);
        String phone = a[0].trim();
        int r = checkCode(phone, a.length > 1 ? a[1].trim() : null);
        if (r == CommunalUtils.SUCCESS) {
            try {
                codes.remove(phone);
                JSONObject u = findUser("phone", phone);
                signIn(u != null ? u : new JSONObject().put("id", phone).put("phone", phone));
            } catch (JSONException e) {
                r = CommunalUtils.UNKNOWN_ERROR;
            }
        }
        final int code = r;
        later(1, () -> view.noticeThirdAuth(code));
    }

    @Implementation
    protected synchronized void onSiginByAuth(String userId, String nickname, int platform) {
        ready();
        int r = CommunalUtils.KEY_INVALID;
        if (userId != null && !userId.isEmpty()) {
            try {
                String key = platformKey(platform);
                JSONObject u = findUser(key, userId);
                if (u == null) u = new JSONObject().put("id", userId).put(key, userId);
                if (!u.has("name") && nickname != null) u.put("name", nickname);
                signIn(u);
                r = CommunalUtils.SUCCESS;
            } catch (JSONException e) {
                r = CommunalUtils.UNKNOWN_ERROR;
            }
        }
        final int code = r;
        later(1, () -> view.noticeThirdAuth(code));
    }

    @Implementation
    protected synchronized void SigninByOAuth(String userId, String nickname, int platform) {
        onSiginByAuth(userId, nickname, platform);
    }

    @Implementation
    protected synchronized int onGetSignUserCount() {
        ready();
        return users.size();
    }

    @Implementation
    protected synchronized String onGetUserID(int i) {
        ready();
        return i >= 0 && i < users.size() ? users.get(i).optString("id") : null;
    }

    @Implementation
    protected synchronized String onGetUserLastTime(int i) {
        ready();
        return i >= 0 && i < users.size() ? users.get(i).optString("time") : null;
    }

    @Implementation
    protected synchronized String onGetUserName(int i) {
        ready();
        return i >= 0 && i < users.size() ? users.get(i).optString("name", null) : null;
    }

    @Implementation
    protected synchronized String UserName() {
        return onGetUserID(0);
    }

    @Implementation
    protected synchronized void onLoginByHistory(int i) {
        ready();
        if (i < 0 || i >= users.size()) return;
        try {
            signIn(users.get(i));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        later(1, () -> view.noticeThirdAuth(CommunalUtils.SUCCESS));
    }

    @Implementation
    protected synchronized void onDeleteHistory(int i) {
        ready();
        if (i < 0 || i >= users.size()) return;
        users.remove(i);
        saveAccounts();
    }

    /** The QR login page; no server here, so an address on this machine. */
    @Implementation
    protected synchronized String onGetURL() {
        return "http://127.0.0.1/magicpen/qrlogin";
    }

    /** 0 the app code, 1 the device id, 2 the client sign, 3 the channel id. */
    @Implementation
    protected synchronized String onGetClientInfo(int type) {
        Context ctx = view.getContext();
        switch (type) {
            case 0:
                return ctx.getPackageName();
            case 1:
                return deviceId;
            case 2:
                return Integer.toHexString((deviceId + ctx.getPackageName()).hashCode());
            case 3:
                return ChannelUtils.getChannel(ctx);
            default:
                return "";
        }
    }

    @Implementation
    protected synchronized void onSetToken(String token) {
        ready();
        if (token == null || token.isEmpty()) {
            later(1, () -> view.noticeAuth(CommunalUtils.REQUEST_FAIL));
            return;
        }
        try {
            JSONObject u = findUser("token", token);
            signIn(u != null ? u : new JSONObject().put("id", token).put("token", token));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        later(1, () -> view.noticeAuth(CommunalUtils.SUCCESS));
    }

    @Implementation
    protected synchronized void SetNickName(String name) {
        ready();
        if (me() == null) return;
        try {
            me().put("name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        saveAccounts();
    }

    @Implementation
    protected void SetUserName(String name) {
    }

    @Implementation
    protected void SetPhoneNum(String phone) {
        // the phone is bound by BoundSetPhone once its code checks
    }

    @Implementation
    protected synchronized void onBoundByAuth(String userId, String nickname, final int platform) {
        ready();
        int r;
        String key = platformKey(platform);
        JSONObject other = userId == null ? null : findUser(key, userId);
        if (me() == null) r = CommunalUtils.UNSIGNIN_ERROR;
        else if (userId == null || userId.isEmpty()) r = CommunalUtils.KEY_INVALID;
        else if (other != null && other != me()) r = CommunalUtils.BIND_FAIL;
        else {
            try {
                me().put(key, userId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            saveAccounts();
            r = CommunalUtils.SUCCESS;
        }
        final int code = r;
        later(1, () -> view.noticeBinding(code, platform));
    }

    /** (phone, "", code) */
    @Implementation
    protected synchronized void BoundSetPhone(String phone, String unused, String code) {
        ready();
        int r = checkCode(phone, code);
        if (r == CommunalUtils.SUCCESS) {
            JSONObject other = findUser("phone", phone);
            if (me() == null) r = CommunalUtils.UNSIGNIN_ERROR;
            else if (other != null && other != me()) r = CommunalUtils.BIND_FAIL;
            else {
                try {
                    me().put("phone", phone);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                codes.remove(phone);
                saveAccounts();
            }
        }
        final int c = r;
        later(1, () -> view.noticeBinding(c, 0));
    }

    private boolean bound(String key) {
        ready();
        return me() != null && !me().optString(key).isEmpty();
    }

    @Implementation
    protected synchronized boolean onBoundPhone() {
        return bound("phone");
    }

    @Implementation
    protected synchronized boolean onBoundQQ() {
        return bound("qq");
    }

    @Implementation
    protected synchronized boolean onBoundWechat() {
        return bound("wechat");
    }

    @Implementation
    protected synchronized boolean onBoundWeibo() {
        return bound("weibo");
    }

    @Implementation
    protected synchronized String getBoundPhoneNum() {
        return bound("phone") ? me().optString("phone") : "";
    }
}
