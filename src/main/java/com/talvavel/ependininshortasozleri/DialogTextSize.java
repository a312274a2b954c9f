/*
 * Shows a single-choice dialog of text sizes as soon as it is constructed, so creating the object
 * is the whole call. A pick stores the size, retitles the menu item, passes the size to the static
 * adapters of both tabs and dismisses the dialog.
 */
package com.talvavel.ependininshortasozleri;

import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * Lists the text sizes with the stored one checked; a pick stores it, shows it in the menu and
 * redraws both lists at that size.
 */
public class DialogTextSize {
    private static final String[] SIZES = {"12", "14", "16", "18", "20", "22", "24", "26", "28"};

    public DialogTextSize(MainActivity activity, Menu menu) {
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCustomTitle(activity.dialogTitle(activity.getResources().getString(R.string.text_size)));

        // The stored size is looked up by its string form; a size not in the list, such as 15,
        // gives -1, and nothing is checked.
        int checked = Arrays.asList(SIZES).indexOf(String.valueOf(dataBaseAccess.getTextSize()));
        builder.setSingleChoiceItems(SIZES, checked, (dialogInterface, item) -> {
            int textSize = Integer.parseInt(SIZES[item]);
            dataBaseAccess.updateTextSize(textSize);
            menu.findItem(R.id.menu_item_text_size).setTitle(activity.getResources().getString(R.string.text_size) + ": " + textSize);
            // Both adapters are static fields set in the fragments' onCreateView, so both tabs
            // must have made their views before a pick.
            FragmentMain.adapter.setTextSize(textSize);
            FragmentLiked.adapter.setTextSize(textSize);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.no_favorite));
    }
}
