/* Stand-in for the native PDF decoder's document behind org.lanreren (the native library is not
   available here): finds the pages of an uncompressed or Flate-compressed PDF by its page tree. */
package org.lanreren.core.codec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

public class CodecDocument {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");

    private final Map<String, String> objects = new HashMap<>();
    private final List<String> pages = new ArrayList<>();

    CodecDocument(byte[] data) {
        // ISO-8859-1 keeps one char per byte, so stream bytes survive the round trip.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        Matcher m = OBJECT.matcher(text);
        List<String> order = new ArrayList<>();
        while (m.find()) {
            objects.put(m.group(1), m.group(2));
            order.add(m.group(1));
        }
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        String pagesRef = root.find() ? ref(dict(objects.get(root.group(1))), "/Pages") : null;
        if (pagesRef != null) {
            collectPages(pagesRef, 0);
        } else {
            for (String number : order) {
                if (isPage(dict(objects.get(number)))) pages.add(number);
            }
        }
    }

    private void collectPages(String number, int depth) {
        String dict = dict(objects.get(number));
        if (dict == null || depth > 32) return;
        if (isPage(dict)) {
            pages.add(number);
            return;
        }
        Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(dict);
        if (kids.find()) {
            Matcher r = REF.matcher(kids.group(1));
            while (r.find()) collectPages(r.group(1), depth + 1);
        }
    }

    private static boolean isPage(String dict) {
        return dict != null && Pattern.compile("/Type\\s*/Page\\b").matcher(dict).find();
    }

    /** The dictionary part of an object (what comes before its stream). */
    static String dict(String body) {
        if (body == null) return null;
        int s = body.indexOf("stream");
        return s < 0 ? body : body.substring(0, s);
    }

    static String ref(String dict, String key) {
        if (dict == null) return null;
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(dict);
        return m.find() ? m.group(1) : null;
    }

    /** Page at index; its size and text come from this document's objects. */
    public CodecPage getPage(int pageIndex) {
        String number = pages.get(pageIndex);
        String dict = dict(objects.get(number));
        // MediaBox may be inherited from the parent nodes.
        float[] box = null;
        String node = dict;
        for (int i = 0; node != null && box == null && i < 32; i++) {
            Matcher mb = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]").matcher(node);
            if (mb.find()) {
                box = new float[]{Float.parseFloat(mb.group(1)), Float.parseFloat(mb.group(2)),
                        Float.parseFloat(mb.group(3)), Float.parseFloat(mb.group(4))};
            }
            String parent = ref(node, "/Parent");
            node = parent == null ? null : dict(objects.get(parent));
        }
        if (box == null) box = new float[]{0, 0, 612, 792};
        StringBuilder content = new StringBuilder();
        Matcher contents = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(dict);
        if (contents.find()) {
            Matcher r = REF.matcher(contents.group(1));
            while (r.find()) content.append(stream(objects.get(r.group(1)))).append('\n');
        }
        return new CodecPage(box[2] - box[0], box[3] - box[1], content.toString());
    }

    /** Page count. */
    public int getPageCount() {
        return pages.size();
    }

    private static String stream(String body) {
        if (body == null) return "";
        int s = body.indexOf("stream");
        int e = body.lastIndexOf("endstream");
        if (s < 0 || e < s) return "";
        s += "stream".length();
        if (body.startsWith("\r\n", s)) s += 2;
        else if (body.charAt(s) == '\n' || body.charAt(s) == '\r') s++;
        String raw = body.substring(s, e);
        if (!body.substring(0, s).contains("/FlateDecode")) return raw;
        Inflater inflater = new Inflater();
        inflater.setInput(raw.getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buffer, 0, n);
            }
        } catch (java.util.zip.DataFormatException ex) {
            return "";
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
