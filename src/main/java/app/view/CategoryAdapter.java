/*
 * Binds a list of CategoryItem objects to RecyclerView rows, each showing a Glide-loaded icon and
 * a display name. Tapping a row passes the item's raw name to the CategoryListener, so the
 * listener receives the stored key rather than the shown text. The list is typed as Object and
 * each element is cast to CategoryItem at bind time, so every element must be one.
 */
package app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanix.allinone.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Object> categories;
    public AppCategories.CategoryListener listener;

    /**
     * Looks up the row's views once, when the holder is created, so binding only has to set their
     * contents.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public LinearLayout categoryLayout;

        public CategoryViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.id_category_name);
            iconView = v.findViewById(R.id.id_category_icon);
            categoryLayout = v.findViewById(R.id.id_category);
        }
    }

    public CategoryAdapter(ArrayList<Object> categories, Context context, AppCategories.CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        switch (viewType) {
            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_category_row, parent, false);
                return new CategoryViewHolder(v);
        }
        return null;
    }

    /**
     * Sends item.name, not the text from getDisplayName, so the listener gets the category's key.
     */
    public void onItemClick(CategoryItem item, View v) {
        listener.onCategorySelected(item.name);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        CategoryItem item = (CategoryItem) categories.get(position);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.img_loader);
        // The icon URL is built by PageRecord.resolveIconUrl from iconName, with the loader
        // drawable set in options and as the thumbnail.
        RequestBuilder<Drawable> iconRequest = Glide.with(context).load(PageRecord.resolveIconUrl(item.iconName));
        iconRequest.apply(options);
        iconRequest.thumbnail(Glide.with(context).load(R.drawable.img_loader));
        iconRequest.into(categoryViewHolder.iconView);
        categoryViewHolder.nameView.setText(CategoryItem.getDisplayName(item.name));
        // A fresh click listener is set on every bind and captures that position's item, so a
        // recycled row reports the item it now shows.
        categoryViewHolder.categoryLayout.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public int getItemCount() {
        // The count is read from the categories list on each call, so changes to that list appear
        // once this adapter is notified.
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
