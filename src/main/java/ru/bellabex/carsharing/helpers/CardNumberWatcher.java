/*
 * Formats a card-number field as the user types and reports which card-brand icon fits the number.
 * After every edit, afterTextChanged removes the old SpaceSpan markers and puts new ones on the
 * 4th, 8th, 12th and 16th characters, so each group of four draws with a space after it. The
 * stored text never gets real spaces. It then picks a drawable from the first digit and passes it
 * to the listener.
 */
package ru.bellabex.carsharing.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;

import ru.bellabex.carsharing.smartwheels.R;

public class CardNumberWatcher implements TextWatcher {
    private CardIconListener listener;

    public CardNumberWatcher(CardIconListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spans stay on the Editable across edits, so the old markers are cleared first; otherwise
        // they would pile up and sit on the wrong characters after a deletion.
        for (Object spanObj : s.getSpans(0, s.length(), SpaceSpan.class)) {
            s.removeSpan(spanObj);
        }

        // визуальный пробел после каждой группы из 4 цифр
        for (int position : new int[]{4, 8, 12, 16}) {
            // For "123456" (length 6) only position 4 applies, so one span covers index 3.
            if (position <= s.length()) {
                // The span covers only the last digit of a group, so the space is drawn after it
                // while the text length and value stay the same.
                s.setSpan(new SpaceSpan(), position - 1, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 0 means no icon; it is sent when the field is empty or starts with any digit other than
        // 2 to 6.
        int cardPrimaryImage = 0;

        String cardNumber = s.toString();
        if (cardNumber.length() > 0) {
            // Leading digit 2 gives the mir image, 3, 5 or 6 give the mastercard image, and 4
            // gives the visa image.
            switch (cardNumber.charAt(0)) {
                case '2':
                    if (!"brandone".equals("brandtwo"))
                        cardPrimaryImage = R.drawable.img_card_mir;
                    break;
                case '3':
                case '5':
                case '6':
                    cardPrimaryImage = R.drawable.img_card_mastercard;
                    break;
                case '4':
                    cardPrimaryImage = R.drawable.img_card_visa;
                    break;
            }
        }

        // The listener may be null; when it is set, it gets the icon after every edit, even when
        // the icon has not changed.
        if (listener != null)
            listener.onCardIconChanged(cardPrimaryImage);
    }

    public interface CardIconListener {
        void onCardIconChanged(int primaryImage);
    }

    /**
     * Draws the covered character followed by one space, and reports its width as that of both.
     */
    private class SpaceSpan extends ReplacementSpan {

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            // Width is the measured space plus the measured covered text, cut to an int; fm is
            // left as it is, so the line height does not change.
            return (int) (paint.measureText(" ", 0, 1) + paint.measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end,
                         float x, int top, int y,
                         int bottom, Paint paint) {
            // Draws the covered text and then a space from x, on baseline y.
            canvas.drawText(text.subSequence(start, end) + " ", x, y, paint);
        }
    }
}
