/*
 * An EditText that trims its text to a weighted length limit read from the ByteCountEditText
 * styled attribute at index 0. Every text change runs through calculatePlaces, which keeps the
 * longest prefix whose weight fits the limit. If the result differs from the current text, the
 * text is replaced and the cursor moves to the end. The initialized flag keeps this check off
 * until byteCount has been read.
 */
package com.priveto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.priveto.zhand.R;

public class ByteCountEditText extends EditText {
    private int byteCount;
    /**
     * Stays false while the EditText super constructor runs, because that constructor can call
     * onTextChanged before byteCount is read; until then onTextChanged does nothing.
     */
    private boolean initialized;
    public ByteCountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context,attrs);

    }

    public ByteCountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context,attrs);
    }

    public ByteCountEditText(Context context) {
        super(context);
        initialized = true;
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ByteCountEditText);
        byteCount=ta.getInt(0,0);
        ta.recycle();
        initialized = true;
        // Applies the limit once to any text already set from the layout attributes.
        onTextChanged(getText(), 0, 0, getText().length());
    }
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (!initialized) {
            return;
        }
        String factStr = calculatePlaces(text.toString());
        if(!TextUtils.equals(text,factStr)){
            // setText calls onTextChanged again; the trimmed text already fits, so that second
            // pass changes nothing.
            setText(factStr);
            setSelection(factStr.length());
        }
    }
    public String calculatePlaces(String str){
        float m =0;
        StringBuilder strReturn=new StringBuilder();
        char[] arr = str.toCharArray();
        for (char c : arr) {
            if ((c >= '\u0391') && (c <= '\uFFE5')) {
                //中文
                m += 1;
            } else if (c <= '\u00FF') {
                //ASCLL码
                //英文占0.5个字节
                m += 0.5;
            } else {
                //防止有其他字符算不到
                m += 1;
            }
            // The check comes after the weight is added, so the first character that crosses the
            // limit is dropped along with everything after it.
            if (m > byteCount) {
                break;
            }
            strReturn.append(c);
        }
        return strReturn.toString();
    }
}
