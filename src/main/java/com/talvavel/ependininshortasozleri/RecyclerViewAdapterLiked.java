/*
 * Shows the liked words in a RecyclerView and lets the user unlike, share or copy each one. The
 * constructor takes the caller's list and reads the stored text size from the DataBaseAccess
 * singleton, and onBindViewHolder fills each row and wires its three image buttons. Unliking
 * writes like 0 to the database, passes the change to the main list's adapter through
 * FragmentMain.adapter, and then drops the word from this list. refreshAdapter rebuilds the list
 * from the database when the other adapter changes a like, and setTextSize rebinds all rows with a
 * new size.
 */
package com.talvavel.ependininshortasozleri;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapterLiked extends RecyclerView.Adapter<RecyclerViewAdapterLiked.ViewHolder>{

    // variable related with data folder
    private List<Model> listdata;
    private DataBaseAccess dataBaseAccess;

    // variable related with other
    private Context mContext;
    /**
     * Base font size in sp for the explanation, with the title two larger. It is read from the
     * database once here and afterwards changes only through setTextSize.
     */
    private int textSize;

    //RecyclerViewAdapterLiked Constructor
    public RecyclerViewAdapterLiked(Context ctx, List<Model> listdata) {
        this.mContext = ctx;
        dataBaseAccess = DataBaseAccess.getInstance(this.mContext);
        this.listdata = listdata;
        textSize = dataBaseAccess.getTextSize();
    }

    // oncreateviewholder for making ViewHolder of xml file.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.recycler_view_liked_item, parent, false);
        return new ViewHolder(listItem);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // The click listeners below capture this model, so removal works on the object (by equals)
        // rather than on this position, which can be stale after earlier removals.
        final Model myListData = listdata.get(position);

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // animating close image
                Animation myAnimation = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                view.startAnimation(myAnimation);

                // Order matters: like is cleared before the database write and before refreshList,
                // which copies this value onto the main list's word with the same id.
                myListData.setLike(0);

                // update liked status on database
                dataBaseAccess.updateModelLike(myListData);

                // update liked status on other recycler view-
                // -(FragmentMain's recycler view )
                FragmentMain.adapter.refreshList(myListData);

                // The whole set is refreshed rather than one removed row, because every row's
                // number text comes from its position and must be renumbered.
                listdata.remove(myListData);
                notifyDataSetChanged();
            }
        });

        // for showing in text view the app name followed by the item number
        holder.textNumber.setText(mContext.getResources().getString(R.string.app_name)
                + "  " + String.valueOf(position + 1));

        // title of the word
        holder.textTitle.setText(myListData.getTitle());
        // The title is two sizes larger, so a textSize of 16 gives 18.
        holder.textTitle.setTextSize(textSize + 2);

        // content of the word
        holder.textExplanation.setText(myListData.getContent());
        holder.textExplanation.setTextSize(textSize);

        // share to different apps
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // animating share image
                Animation myAnimation = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                view.startAnimation(myAnimation);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The subject and text are taken from what the row's views currently show, not
                // from the model.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, holder.textTitle.getText());
                sendIntent.putExtra(Intent.EXTRA_TEXT, holder.textExplanation.getText());
                mContext.startActivity(Intent.createChooser(sendIntent,
                        mContext.getResources().getString(R.string.share)));
            }
        });

        // copy to clipboard of phone this word
        holder.copyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // animating copy image
                Animation myAnimation = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                view.startAnimation(myAnimation);

                ClipboardManager myClipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The title text becomes the clip label and the explanation becomes the copied
                // text.
                ClipData myClip = ClipData.newPlainText(holder.textTitle.getText(), holder.textExplanation.getText());
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(mContext, R.string.copied, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    // ViewHolder holding the views of one item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textTitle;
        public TextView textExplanation;
        public TextView textNumber;
        public ImageView deleteImage, copyImage, shareImage;


        public ViewHolder(View itemView) {

            super(itemView);

            // Views are looked up once per inflated row and reused each time the row is rebound.
            this.textTitle = itemView.findViewById(R.id.text_title);
            this.textExplanation = itemView.findViewById(R.id.text_explanation);
            this.textNumber = itemView.findViewById(R.id.text_number);
            this.deleteImage = itemView.findViewById(R.id.item_close_image);
            this.copyImage = itemView.findViewById(R.id.item_copy_image);
            this.shareImage = itemView.findViewById(R.id.item_share_image);

        }

    }

    // reloads liked words from the database, called when data changed on other fragment
    public void refreshAdapter(){
        // The same list object is refilled rather than replaced, so the caller's reference stays
        // valid.
        listdata.clear();
        listdata.addAll(dataBaseAccess.getAllLikedModels());
        notifyDataSetChanged();
    }

    // setting textSize
    public void setTextSize(int textSize){
        // The size is stored for later binds, and notifyDataSetChanged rebinds visible rows so
        // they take it at once.
        this.textSize = textSize;
        notifyDataSetChanged();
    }

}
