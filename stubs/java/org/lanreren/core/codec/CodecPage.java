/* Stand-in for the native PDF decoder's page behind org.lanreren (the native library is not available
   here): page size from its MediaBox; renders a white page with the text its content stream shows
   (Tj/TJ/' operators placed by Td/TD/Tm/T*), no graphics or embedded fonts. */
package org.lanreren.core.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class CodecPage {

    private final float width;
    private final float height;
    private String content;

    CodecPage(float width, float height, String content) {
        this.width = width;
        this.height = height;
        this.content = content;
    }

    /** Page width in points. */
    public int getWidth() {
        return Math.round(width);
    }

    /** Page height in points. */
    public int getHeight() {
        return Math.round(height);
    }

    /** Frees the page's content. */
    public void recycle() {
        content = "";
    }

    /** Draws the page into a bitmap of the given size. */
    public Bitmap renderBitmap(int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        float sx = bitmapWidth / width;
        float sy = bitmapHeight / height;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float size = 12, leading = 0, x = 0, y = 0;
        List<Object> operands = new ArrayList<>();
        int i = 0, n = content.length();
        while (i < n) {
            char ch = content.charAt(i);
            if (Character.isWhitespace(ch) || ch == '[' || ch == ']') {
                i++;
            } else if (ch == '(') {
                StringBuilder s = new StringBuilder();
                int depth = 1;
                i++;
                while (i < n && depth > 0) {
                    char d = content.charAt(i++);
                    if (d == '\\' && i < n) {
                        char e = content.charAt(i++);
                        s.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e);
                    } else if (d == '(') {
                        depth++;
                        s.append(d);
                    } else if (d == ')') {
                        if (--depth > 0) s.append(d);
                    } else {
                        s.append(d);
                    }
                }
                operands.add(s.toString());
            } else if (ch == '<' || ch == '>' || ch == '/' || ch == '%') {
                // names, hex strings, dictionaries and comments are skipped
                int j = i + 1;
                while (j < n && !Character.isWhitespace(content.charAt(j)) && "()[]<>/".indexOf(content.charAt(j)) < 0) j++;
                if (ch == '%') while (j < n && content.charAt(j) != '\n') j++;
                i = j;
            } else {
                int j = i;
                while (j < n && !Character.isWhitespace(content.charAt(j)) && "()[]<>/%".indexOf(content.charAt(j)) < 0) j++;
                if (j == i) j++;
                String token = content.substring(i, j);
                i = j;
                try {
                    operands.add(Float.parseFloat(token));
                    continue;
                } catch (NumberFormatException ignored) {
                    // an operator
                }
                switch (token) {
                    case "BT":
                        x = 0;
                        y = 0;
                        break;
                    case "Tf":
                        size = number(operands, 1, size);
                        break;
                    case "TL":
                        leading = number(operands, 1, leading);
                        break;
                    case "Td":
                    case "TD":
                        x += number(operands, 2, 0);
                        y += number(operands, 1, 0);
                        if (token.equals("TD")) leading = -number(operands, 1, 0);
                        break;
                    case "Tm":
                        x = number(operands, 2, x);
                        y = number(operands, 1, y);
                        break;
                    case "T*":
                    case "'":
                    case "Tj":
                    case "TJ":
                        if (!token.startsWith("T") || token.equals("T*")) y -= leading != 0 ? leading : size * 1.2f;
                        if (token.equals("T*")) break;
                        StringBuilder text = new StringBuilder();
                        for (Object o : operands) if (o instanceof String) text.append((String) o);
                        paint.setTextSize(size * sy);
                        canvas.drawText(text.toString(), x * sx, bitmapHeight - y * sy, paint);
                        break;
                }
                operands.clear();
            }
        }
        return bitmap;
    }

    /** The operand at this place from the end, or the default when absent. */
    private static float number(List<Object> operands, int fromEnd, float def) {
        int index = operands.size() - fromEnd;
        return index >= 0 && operands.get(index) instanceof Float ? (Float) operands.get(index) : def;
    }
}
