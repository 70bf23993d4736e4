package com.selnerex.beauty.pages.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnerex.beauty.R;

public final class MainActNavigateView extends FrameLayout implements View.OnClickListener {
    public final static class Component {

    }
    // ==================================================
    //       Nested types
    // ==================================================
    public interface ICallback {
        /**
         * tabIndex is 1 to 4, matching the cases handled by setSelected.
         */
        void onTabSelected(byte tabIndex);
    }




    // ==================================================
    //       Instance fields
    // ==================================================
    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
    private ImageView tabIcon4;

    private ICallback callback;




    // ==================================================
    //       构造方法
    // ==================================================
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }
    protected MainActNavigateView() {
        super(null);
    }




    // ==================================================
    //       View.OnClickListener method
    // ==================================================
    @Override
    public void onClick(View v) {
        // Clicks are ignored until a callback is set. Tab views 2 and 3 report indices 3 and 2
        // respectively, so callers receive these values rather than the view order.
        if (callback != null) {
            switch (v.getId()) {
                case R.id.main_tab_1:
                    callback.onTabSelected((byte) 1);
                    break;
                case R.id.main_tab_2:
                    callback.onTabSelected((byte) 3);
                    break;
                case R.id.main_tab_3:
                    callback.onTabSelected((byte) 2);
                    break;
                case R.id.main_tab_4:
                    callback.onTabSelected((byte) 4);
                    break;
            }
        }
    }




    // ==================================================
    //       public methods
    // ==================================================
    public void setSelected(byte tabIndex) {
        // Each case shows one tab's selected icon and resets the other three, so exactly one tab
        // looks selected. Values outside 1 to 4 leave every icon unchanged.
        switch (tabIndex) {
            case 1:
                tabIcon1.setImageResource(2130837762);

                tabIcon2.setImageResource(2130837755);
                tabIcon3.setImageResource(2130837757);
                tabIcon4.setImageResource(2130837759);
                break;
            case 2:
                tabIcon2.setImageResource(2130837756);

                tabIcon1.setImageResource(2130837761);
                tabIcon3.setImageResource(2130837757);
                tabIcon4.setImageResource(2130837759);
                break;
            case 3:
                tabIcon3.setImageResource(2130837758);

                tabIcon1.setImageResource(2130837761);
                tabIcon2.setImageResource(2130837755);
                tabIcon4.setImageResource(2130837759);
                break;
            case 4:
                tabIcon4.setImageResource(2130837760);

                tabIcon1.setImageResource(2130837761);
                tabIcon2.setImageResource(2130837755);
                tabIcon3.setImageResource(2130837757);
                break;
        }
    }
}
