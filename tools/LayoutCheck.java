import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The made pages on the host's window (tools/layout-check.sh runs it): inflates each layout that tools/genres.py
 * made (or those that -Dlayouts=a,b names) into a 320x470 window, lays it out, and lists each view of the layout's
 * own ids that is shown and that a finger can't reach: 0 px, or off the window with no scrolling parent to bring
 * it in (rows, whose root is wrap_content, are laid out as high as they are: only 0 px counts there). Left out: empty
 * containers (the code's dividers and markers, or filled by the code) that host no fragment, labels and pictures the code fills
 * that are as wide as their (empty) content, and lists wrap_content with room below them (their rows size them).
 * Writes target/layout-check.txt, one line a view: layout, id, class, WxH, where.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutCheck {

    private static final int W = 320;
    private static final int H = 470;
    private static final Pattern ID = Pattern.compile("android:id=\"@\\+?\\w+/(\\w+)\"");

    @Test
    public void layOut() throws Exception {
        ActivityController<androidx.appcompat.app.AppCompatActivity> controller =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
        Activity host = controller.get();
        host.setTheme(host.getResources().getIdentifier("AppTheme", "style", host.getPackageName()));
        controller.setup();
        Set<String> hosts = fragmentHosts(new File("src/main/java"), new HashSet<>());
        String only = System.getProperty("layouts", "");
        File[] all = new File("src/main/res/layout").listFiles();
        Arrays.sort(all);
        List<String> out = new ArrayList<>();
        int checked = 0;
        int failed = 0;
        Set<String> bad = new HashSet<>();
        for (File f : all) {
            String name = f.getName().replace(".xml", "");
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (only.isEmpty() ? !text.contains("made by tools/genres.py") : !Arrays.asList(only.split(",")).contains(name)) {
                continue;
            }
            Set<String> ids = new HashSet<>();
            for (Matcher m = ID.matcher(text); m.find(); ) {
                ids.add(m.group(1));
            }
            FrameLayout window = new FrameLayout(host);
            View root;
            try {
                int layout = host.getResources().getIdentifier(name, "layout", host.getPackageName());
                if (text.contains("<merge")) {
                    LayoutInflater.from(host).inflate(layout, window, true);
                    root = window;
                } else {
                    root = LayoutInflater.from(host).inflate(layout, window, false);
                    window.addView(root);
                }
                host.setContentView(window);  // (attached, as views that set themselves up on attach need)
                boolean page = root == window || root.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT;
                window.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), page
                        ? View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                window.layout(0, 0, W, window.getMeasuredHeight());
                checked++;
                walk(name, root, window, page, ids, hosts, out, bad);
            } catch (Throwable e) {
                failed++;
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                out.add(name + "\t-\t-\t-\tnot laid out: " + cause.toString().split("\n")[0]);
            }
        }
        try (PrintWriter w = new PrintWriter("target/layout-check.txt", "UTF-8")) {
            out.forEach(w::println);
        }
        System.out.println("layout check: " + checked + " layouts laid out, " + failed + " not, " + (out.size() - failed)
                + " views out of reach in " + bad.size() + " layouts: target/layout-check.txt");
    }

    private static void walk(String name, View v, FrameLayout window, boolean page, Set<String> ids, Set<String> hosts,
                             List<String> out, Set<String> bad) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (ids.contains(id)) {
            String why = why(v, window, page, hosts.contains(id));
            if (why != null) {
                int[] at = at(v, window);
                out.add(name + "\t" + id + "\t" + v.getClass().getSimpleName() + "\t" + v.getWidth() + "x" + v.getHeight()
                        + "\t" + why + " (at " + at[0] + "," + at[1] + ")");
                bad.add(name);
            }
        }
        if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(name, ((ViewGroup) v).getChildAt(i), window, page, ids, hosts, out, bad);
            }
        }
    }

    /** Why a finger can't reach the view, or null where it can. */
    private static String why(View v, FrameLayout window, boolean page, boolean host) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        boolean list = v instanceof AbsListView || v.getClass().getName().endsWith("RecyclerView");
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 0 && !host && !scrolls((ViewGroup) v)
                && !v.getClass().getName().endsWith("RefreshLayout") && (isPlain(v) || v.getWidth() > 0)) {
            return null;
        }
        if ((v instanceof TextView && ((TextView) v).getText().length() == 0 || v instanceof ImageView && ((ImageView) v).getDrawable() == null)
                && (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && v.getWidth() == 0 || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && v.getHeight() == 0)
                && !(v.getWidth() == 0 && lp.width == ViewGroup.LayoutParams.MATCH_PARENT)) {
            return null;
        }
        if (list && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && v.getWidth() > 0 && (!page || at(v, window)[1] < H - 48)) {
            return null;
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return page && at(v, window)[1] >= H ? "0 px, below the window" : "0 px";
        }
        // what shows of it, clipped by each parent up to the first that scrolls (or the window)
        int l = 0, t = 0, r = v.getWidth(), b = v.getHeight();
        View c = v;
        while (c != window && c.getParent() instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) c.getParent();
            l += c.getLeft() - p.getScrollX();
            r += c.getLeft() - p.getScrollX();
            t += c.getTop() - p.getScrollY();
            b += c.getTop() - p.getScrollY();
            if (scrolls(p)) {
                return why(p, window, page, true) == null ? null : "in " + p.getClass().getSimpleName() + " that is out of reach";
            }
            int bottom = p == window && !page ? Integer.MAX_VALUE : p.getHeight();
            l = Math.max(l, 0);
            t = Math.max(t, 0);
            r = Math.min(r, p.getWidth());
            b = Math.min(b, bottom);
            if (l >= r || t >= b) {
                return p == window || p.getParent() == window && page ? "off the window" : "outside its parent " + p.getClass().getSimpleName() + " " + p.getWidth() + "x" + p.getHeight();
            }
            c = p;
        }
        return null;
    }

    private static boolean scrolls(ViewGroup p) {
        String n = p.getClass().getName();
        return p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView || p instanceof WebView
                || n.endsWith("NestedScrollView") || n.endsWith("RecyclerView") || n.endsWith("ViewPager") || n.endsWith("ViewPager2");
    }

    private static boolean isPlain(View v) {
        Class<?> k = v.getClass();
        return k == FrameLayout.class || k == LinearLayout.class || k == RelativeLayout.class
                || k.getName().equals("androidx.constraintlayout.widget.ConstraintLayout");
    }

    private static int[] at(View v, View window) {
        int x = 0, y = 0;
        for (View c = v; c != window && c.getParent() instanceof View; c = (View) c.getParent()) {
            x += c.getLeft() - ((View) c.getParent()).getScrollX();
            y += c.getTop() - ((View) c.getParent()).getScrollY();
        }
        return new int[] {x, y};
    }

    /** The ids that the code puts fragments in (replace(R.id.x, ..), add(R.id.x, ..)). */
    private static Set<String> fragmentHosts(File dir, Set<String> into) throws Exception {
        Pattern host = Pattern.compile("\\.(?:replace|add)\\(\\s*(?:[\\w.]*\\.)?R2?\\.id\\.(\\w+)\\s*,");
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                fragmentHosts(f, into);
            } else if (f.getName().endsWith(".java") || f.getName().endsWith(".kt")) {
                for (Matcher m = host.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)); m.find(); ) {
                    into.add(m.group(1));
                }
            }
        }
        return into;
    }
}
