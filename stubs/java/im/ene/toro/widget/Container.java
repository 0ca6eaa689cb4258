/*
 * Stand-in for the video list library (not served): a RecyclerView that holds a CacheManager for
 * its video rows, which play through their own VideoView.
 */
package im.ene.toro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import im.ene.toro.CacheManager;

public class Container extends RecyclerView {
    private CacheManager cacheManager;

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }
}
