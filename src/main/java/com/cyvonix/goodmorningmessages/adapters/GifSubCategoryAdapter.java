/*
 * Lists GIF subcategories by their display title. A card tap logs an analytics event and opens
 * GifViewActivity for that subcategory. Three lists share the same position: the subcategory key,
 * its new-GIF flag and its display title.
 */
package com.cyvonix.goodmorningmessages.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.goodmorningmessages.MyApplication;
import com.cyvonix.goodmorningmessages.R;
import com.cyvonix.goodmorningmessages.activity.GifSubCategoryActivity;
import com.cyvonix.goodmorningmessages.activity.GifViewActivity;

import java.util.ArrayList;

public class GifSubCategoryAdapter extends RecyclerView.Adapter<GifSubCategoryAdapter.SubCategoryViewHolder> {

    ArrayList<String> subCategory;
    ArrayList<String> subCategoryCount;
    ArrayList<Integer> gifnew;
    ArrayList<String> title;
    Context mContext;

    /**
     * subCategory's size sets the row count, so title and gifnew must be at least as long, or
     * binding and tapping throw IndexOutOfBoundsException.
     */
    public GifSubCategoryAdapter(Context mContext, ArrayList<String> subCategory, ArrayList<String> subCategoryCount, ArrayList<Integer> gifnew, ArrayList<String> title) {
        this.subCategory = subCategory;
        this.subCategoryCount = subCategoryCount;
        this.mContext = mContext;
        this.gifnew = gifnew;
        this.title = title;
    }

    @NonNull
    @Override
    public SubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's; attachToRoot is false
        // because RecyclerView adds the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.gifsubcategory_view, parent, false);
        return new SubCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoryViewHolder holder, final int position) {
        holder.subCategoryTextView.setText(title.get(position));
        holder.subCategoryTextView.setTypeface(GifSubCategoryActivity.popmed_typeface);
        holder.subCategoryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event label is the subcategory key, not the title shown on the card.
                MyApplication.eventAnalytics.trackEvent("Gif_category", "category", subCategory.get(position), false, false);

                // The extras carry this row's key, new-GIF flag and title, plus the fixed
                // "Loadgifs" value under "LoadActivity".
                Intent intent = new Intent(mContext, GifViewActivity.class);
                intent.putExtra("subcategory", subCategory.get(position));
                intent.putExtra("LoadActivity", "Loadgifs");
                intent.putExtra("gifnew", gifnew.get(position));
                intent.putExtra("title", title.get(position));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategory.size();
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView subCategoryTextView;
        public CardView subCategoryCard;

        public SubCategoryViewHolder(View v) {
            super(v);
            subCategoryTextView = v.findViewById(R.id.subcategory_textview);
            subCategoryCard = itemView.findViewById(R.id.subcat_card);
        }
    }
}
