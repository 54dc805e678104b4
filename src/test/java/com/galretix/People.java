package com.galretix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the people lists as the screen shows them.
 */
public final class People {

    private People() {
    }

    /** The texts of the view with that id in each row the list shows, top to bottom ("" where none). */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            texts.add(view == null ? "" : view.getText().toString());
        }
        return texts;
    }

    /** The row that shows the text in the view with that id. */
    public static View row(RecyclerView list, int id, String text) {
        int i = texts(list, id).indexOf(text);
        if (i < 0) throw new AssertionError(text + " not in " + texts(list, id));
        return list.getChildAt(i);
    }

    public static void tap(RecyclerView list, int id, String text) {
        row(list, id, text).performClick();
    }
}
