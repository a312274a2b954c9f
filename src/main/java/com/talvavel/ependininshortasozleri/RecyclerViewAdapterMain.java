/*
 * Shows all words in a RecyclerView with like toggling, sharing, copying and search filtering with
 * highlighted matches. wordList holds every word given at construction, while listdata is the
 * caller's list, which filter refills with the matching subset. Binding a row parses the content
 * as HTML and, when a search is active, bolds and highlights each match found in an accent-free
 * lowercase copy of that text. Toggling a like writes to the database and makes
 * FragmentLiked.adapter reload, and refreshList is the reverse path used when a like is removed on
 * the liked list.
 */
package com.talvavel.ependininshortasozleri;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapterMain extends RecyclerView.Adapter<RecyclerViewAdapterMain.ViewHolder> {

    // variable related with data folder
    private List<Model> listdata;
    /**
     * Full set of words. Its entries are the same Model objects as in listdata, so a like change
     * made through one list is seen through the other.
     */
    private ArrayList<Model> wordList;
    private DataBaseAccess dataBaseAccess;

    // variable related with other
    private Context mContext;
    /**
     * Holds the last non-empty query that matched. An empty value means onBindViewHolder shows no
     * highlighting.
     */
    private String searchText = "";
    private int textSize;



    //RecyclerViewAdapterMain Constructor
    public RecyclerViewAdapterMain(Context ctx, List<Model> listdata) {
        this.mContext = ctx;
        this.listdata = listdata;
        wordList = new ArrayList<>();
        wordList.addAll(listdata);
        dataBaseAccess = DataBaseAccess.getInstance(this.mContext);
        textSize = dataBaseAccess.getTextSize();
    }

    // oncreateviewholder for making ViewHolder of xml file.
    // RETURNs ViewHolder Constructor
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.recycler_view_main_item, parent, false);
        return new ViewHolder(listItem);
    }

    // OnBindViewHolder
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // The like listener closes over this model, so a click acts on the word that was bound and
        // not on a position.
        final Model myListData = listdata.get(position);

        // controlling like situation
        if (myListData.getLike() == 1)
            holder.likeImage.setImageResource(R.drawable.ic_baseline_favorite_red);
        else
            holder.likeImage.setImageResource(R.drawable.ic_baseline_favorite_border_24);

        // adding or removing from like/favorite list
        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // animating like image
                Animation myAnimation = AnimationUtils.loadAnimation(mContext, R.anim.listen_animation);
                myAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The toggle runs in onAnimationEnd, so the model, the database and the
                        // liked list change only after the tap animation finishes.
                        if (myListData.getLike() == 0){
                            myListData.setLike(1);
                            Toast.makeText(mContext, R.string.word_added,
                                    Toast.LENGTH_LONG).show();
                        }
                        else{
                            myListData.setLike(0);
                            Toast.makeText(mContext, R.string.word_removed,
                                    Toast.LENGTH_LONG).show();
                        }

                        // update liked status on database
                        dataBaseAccess.updateModelLike(myListData);

                        // update liked status on other recycler view (FragmentLiked's recycler view)
                        FragmentLiked.adapter.refreshAdapter();

                        // notify data changed on this recycler view
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                view.startAnimation(myAnimation);
            }
        });

        // for showing the app name followed by the item number
        holder.textNumber.setText(mContext.getResources().getString(R.string.app_name)
                + "  " + String.valueOf(position + 1));

        // title of the word
        holder.textTitle.setText(myListData.getTitle());
        holder.textTitle.setTextSize(textSize + 2);

        // content of the word
        // >  Spanning to yellow if it contains searchText
        // >  removing accent marks part and converting to lower case

        Spanned spannedContent = Html.fromHtml(myListData.getContent());
        String normalized = "";

        // With no search the parsed content is shown without highlighting.
        if (searchText == null || searchText.equalsIgnoreCase("")) {
            holder.textExplanation.setText(spannedContent);
            holder.textExplanation.setTextSize(textSize);
        }
        else {

            // removing accent marks (é is converted to e) for work with searchText
            normalized = Normalizer.normalize(spannedContent, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase();

            // The query is not normalized here; filter has only lowercased it.
            int idxBegin = normalized.indexOf(searchText);
            if (idxBegin < 0) {
                // With no match in the parsed text, the content is shown plain, as in the
                // no-search case.
                holder.textExplanation.setText(Html.fromHtml(myListData.getContent()));
                holder.textExplanation.setTextSize(textSize);
            }
            else { // removing accent mark part was finished
                Spannable spanText = new SpannableString(spannedContent);

                // all strings that contain query to be highlighted
                while (idxBegin >= 0) {
                    // Example: with normalized "cafe bon cafe" and query "cafe", the first match
                    // spans 0..4, the next search from 4 finds 9..13, and then -1 ends the loop.
                    // Matches never overlap because each search resumes at idxEnd.
                    int idxEnd = idxBegin + searchText.length();

                    // if idxBegin > spanText.length() and idxEnd > spanText.length() program can crash
                    // it never happens but in order to prevent from crashing I am adding this
                    if (idxBegin > spannedContent.length())
                        idxBegin = spannedContent.length();
                    if (idxEnd > spannedContent.length())
                        idxEnd = spannedContent.length();

                    // Bold text
                    spanText.setSpan(new StyleSpan(Typeface.BOLD),
                            idxBegin, idxEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Highlight searchText with yellow
                    spanText.setSpan(new BackgroundColorSpan(Color.YELLOW),
                            idxBegin, idxEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // When getAppTheme returns 1, the matched text is also forced to black over
                    // the yellow background.
                    if (dataBaseAccess.getAppTheme() == 1)
                        spanText.setSpan(new ForegroundColorSpan(Color.BLACK),
                                idxBegin, idxEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    idxBegin = normalized.indexOf(searchText, idxEnd);
                }


                // setting Spannable text
                holder.textExplanation.setText(spanText);
                holder.textExplanation.setTextSize(textSize);
            }
        }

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
                // The subject and text are taken from what the row's views currently show.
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
                // The title becomes the clip label and the shown explanation becomes the copied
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
        public ImageView likeImage, copyImage, shareImage;


        public ViewHolder(View itemView) {
            super (itemView);
            this.textTitle = itemView.findViewById(R.id.text_title);
            this.textExplanation = itemView.findViewById(R.id.text_explanation);
            this.textNumber = itemView.findViewById(R.id.text_number);
            this.likeImage = itemView.findViewById(R.id.item_like_image);
            this.copyImage = itemView.findViewById(R.id.item_copy_image);
            this.shareImage = itemView.findViewById(R.id.item_share_image);
        }
    }

    // updates the liked status of a word changed on other fragment
    public void refreshList(Model model){

        // The word is looked up by id in the full list, since the given model may be a different
        // object loaded by the liked list.
        for (int i = 0; i < wordList.size(); i++){

            if (model.getId() == wordList.get(i).getId()){

                wordList.get(i).setLike(model.getLike());

                // The word may be filtered out of listdata. Then only wordList is updated, and the
                // row shows the new value when filter brings it back.
                if (listdata.contains(wordList.get(i))){
                    int index = listdata.indexOf(wordList.get(i));
                    listdata.set(index, wordList.get(i));
                    // Only the two-argument onBindViewHolder is defined here, so RecyclerView
                    // rebinds the row fully and the model payload has no further effect.
                    notifyItemChanged(index, model);
                }
                // Ids are treated as unique, so the loop stops after the first match.
                break;
            }

        }
    }

    // setting textSize
    public void setTextSize(int textSize){
        // The size is stored for later binds (the title uses it plus two), and visible rows are
        // rebound at once.
        this.textSize = textSize;
        notifyDataSetChanged();
    }


    /**
     * Rebuilds listdata from wordList. An empty query restores every word; otherwise the list
     * keeps words whose title or raw content contains the query, ignoring case in the default
     * locale. For example, "Love" becomes "love" and keeps a word titled "True love".
     */
    public void filter(String query){

        query = query.toLowerCase(Locale.getDefault());
        // The list is cleared and refilled in place, so the caller's list object is kept.
        listdata.clear();
        if (query.length() == 0){
            listdata.addAll(wordList);
            searchText = "";
        }
        else
        {
            for (Model model : wordList){
                if (model.getTitle().toLowerCase(Locale.getDefault()).contains(query) ||
                        model.getContent().toLowerCase(Locale.getDefault()).contains(query)){
                    listdata.add(model);
                    // searchText changes only when at least one word matches. With no matches the
                    // list is empty, so the old value is never used for highlighting.
                    searchText = query;
                }
            }
        }
        // A full refresh is needed because both the set of rows and their highlighting may have
        // changed.
        notifyDataSetChanged();
    }


}
