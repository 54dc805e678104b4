// Stand-in for com.pchmn.materialchips.ChipsInput (MaterialChipsInput, not served). A text field
// with the chosen chips above it: each chip shows its label and is removed by tapping it; adding
// or removing a chip and typing are reported to the ChipsListeners. It offers no suggestion
// drop-down of its own (the filterable list is kept only).
package com.pchmn.materialchips;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {

    public interface ChipsListener {

        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text);
    }

    private final List<ChipInterface> mChips = new ArrayList<>();
    private final List<ChipsListener> mListeners = new ArrayList<>();
    private List<? extends ChipInterface> mFilterableList = new ArrayList<>();
    private final LinearLayout mChipsRow;

    public ChipsInput(Context context) {
        this(context, null);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        // Only LinearLayout reads attrs here; the library's own ChipsInput attributes, such as its
        // hint, are not applied.
        super(context, attrs);
        setOrientation(VERTICAL);

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        mChipsRow = new LinearLayout(context);
        scroll.addView(mChipsRow);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        EditText editText = new EditText(context);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (ChipsListener listener : new ArrayList<>(mListeners)) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFilterableList(List<? extends ChipInterface> list) {
        mFilterableList = list;
    }

    public void addChipsListener(ChipsListener listener) {
        mListeners.add(listener);
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return mChips;
    }

    /**
     * avatarUri is ignored, and the chip is a plain TextView with the label and a cross, whereas
     * the library's chip can show the avatar.
     */
    public void addChip(Object id, Uri avatarUri, String label, String info) {
        final ChipInterface chip = new Chip(id, label, info);
        final TextView chipView = new TextView(getContext());
        chipView.setText(label + "  \u2715");
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        chipView.setPadding(padding, padding / 2, padding, padding / 2);
        chipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChipsRow.removeView(chipView);
                mChips.remove(chip);
                for (ChipsListener listener : new ArrayList<>(mListeners)) {
                    listener.onChipRemoved(chip, mChips.size());
                }
            }
        });
        mChipsRow.addView(chipView);
        mChips.add(chip);
        for (ChipsListener listener : new ArrayList<>(mListeners)) {
            listener.onChipAdded(chip, mChips.size());
        }
    }

    private static final class Chip implements ChipInterface {

        private final Object mId;
        private final String mLabel;
        private final String mInfo;

        Chip(Object id, String label, String info) {
            mId = id;
            mLabel = label;
            mInfo = info;
        }

        @Override
        public Object getId() {
            return mId;
        }

        @Override
        public String getLabel() {
            return mLabel;
        }

        @Override
        public String getInfo() {
            return mInfo;
        }
    }
}
