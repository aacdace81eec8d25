/*
 * Reuses CategoryAdapter's rows and ad slots and changes only where a row's title comes from. Its
 * list must therefore hold Article objects and ad views.
 */
package com.lansaren.tips.guide.adapter;

import android.content.Context;

import com.lansaren.tips.guide.data.Article;

import java.util.ArrayList;

/**
 * Rows of articles mixed with native ad slots, as in CategoryAdapter.
 */
public class ArticleAdapter extends CategoryAdapter {

    public interface OnItemClickListener extends ItemClickListener {
    }

    public ArticleAdapter(Context context, ArrayList<Object> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setClickListener(listener);
    }

    @Override
    protected String titleOf(Object item) {
        // Any non-ad entry that isn't an Article fails here with a ClassCastException.
        return ((Article) item).getTitle();
    }
}
