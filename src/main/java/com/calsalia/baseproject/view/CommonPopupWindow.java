/*
 * Builds a PopupWindow from a layout id or an existing view and dims the hosting activity's window
 * while it is shown. Builder collects settings into PopupParams, and build() creates the window
 * with its PopupController. apply() then pushes the settings through the controller onto the
 * window, and the content view is measured so getWidth and getHeight have sizes before showing.
 * Each overridden show method sets the activity window's alpha to the controller's alpha after
 * showing, and dismiss sets it back to 1.0.
 */
package com.calsalia.baseproject.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow {
    /**
     * Holds the content view and dim level that the overrides below read; it is filled in by
     * PopupParams.apply during Builder.build.
     */
    final PopupController controller;
    private Activity activity;

    private CommonPopupWindow(Activity activity) {
        super();
        controller = new PopupController(activity, this);
        this.activity = activity;
    }

    /**
     * Returns the content view's measured width rather than the width set on the window. Because
     * build() measures the content with unspecified specs, this is the content's natural width
     * even when the window width is MATCH_PARENT.
     */
    @Override
    public int getWidth() {
        return controller.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return controller.contentView.getMeasuredHeight();
    }

    @Override
    public void dismiss() {
        // Full opacity is restored after the window is dismissed, which undoes the dimming applied
        // by the show overrides whether or not a custom alpha was set.
        super.dismiss();
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the activity behind the popup; with no setAlpha call the controller alpha stays
        // 1.0, so the activity looks unchanged.
        super.showAtLocation(parent, gravity, x, y);
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = controller.alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = controller.alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = controller.alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Applies settings to the wrapped PopupWindow and keeps the resulting content view and alpha
     * for the outer class to read.
     */
    static class PopupController {
        private PopupWindow popupWindow;
        private Activity activity;
        float alpha = 1.0f;
        View contentView;
        private int layoutId;
        private Window window;
        private View customView;

        PopupController(Activity activity, PopupWindow popupWindow) {
            this.activity = activity;
            this.popupWindow = popupWindow;
        }

        public void setLayoutId(int layoutId) {
            customView = null;
            this.layoutId = layoutId;
            applyContentView();
        }

        public void setCustomView(View view) {
            customView = view;
            layoutId = 0;
            applyContentView();
        }

        /**
         * A non-zero layout id wins and is inflated fresh with no parent; otherwise the custom
         * view is used. Each setter clears the other source first, so only one is set when this
         * runs.
         */
        private void applyContentView() {
            if (layoutId != 0) {
                contentView = LayoutInflater.from(activity).inflate(layoutId, null);
            } else if (customView != null) {
                contentView = customView;
            }
            popupWindow.setContentView(contentView);
        }

        /**
         * A zero in either dimension falls back to full width and wrapped height. For example, (0,
         * 400) gives MATCH_PARENT by WRAP_CONTENT, while (300, 400) sets both sizes exactly.
         */
        private void setWidthAndHeight(int width, int height) {
            if (width == 0 || height == 0) {
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                popupWindow.setWidth(width);
                popupWindow.setHeight(height);
            }
        }

        void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        private void setAnimationStyle(int animationStyle) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        /**
         * A transparent background drawable is set together with the touch flags, and the same
         * flag controls both outside touch and focusability.
         */
        private void setTouchable(boolean touchable) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(touchable);
            popupWindow.setFocusable(touchable);
        }

        /**
         * Settings filled by Builder. hasAlpha and hasAnimation record whether the matching setter
         * was called, so unset values leave the controller and window defaults; outsideTouchable
         * defaults to true.
         */
        static class PopupParams {
            public Activity activity;
            public View contentView;
            public int layoutId;
            public int width;
            public int height;
            public float alpha;
            public int animationStyle;
            public boolean outsideTouchable = true;
            public boolean hasAlpha;
            public boolean hasAnimation;

            public PopupParams(Activity activity) {
                this.activity = activity;
            }

            /**
             * The content view is set first, then size, touch behaviour and the optional alpha and
             * animation. Supplying neither a view nor a layout id throws IllegalArgumentException.
             */
            public void apply(PopupController controller) {
                if (contentView != null) {
                    controller.setCustomView(contentView);
                } else {
                    if (layoutId != 0) {
                        controller.setLayoutId(layoutId);
                    } else {
                        throw new IllegalArgumentException("PopupView's contentView is null");
                    }
                }
                controller.setWidthAndHeight(width, height);

                controller.setTouchable(outsideTouchable);
                if (hasAlpha) {
                    controller.setAlpha(alpha);
                }
                if (hasAnimation) {
                    controller.setAnimationStyle(animationStyle);
                }
            }
        }
    }

    public static class Builder {
        private final PopupController.PopupParams params;
        private ViewInterface viewInterface;

        public Builder(Activity activity) {
            params = new PopupController.PopupParams(activity);
        }

        /**
         * Choosing a layout id clears any view set earlier, and setContentView does the reverse,
         * so the last call decides the content source.
         */
        public Builder setContentViewId(int contentViewId) {
            params.contentView = null;
            params.layoutId = contentViewId;
            return this;
        }

        public Builder setContentView(View contentView) {
            params.contentView = contentView;
            params.layoutId = 0;
            return this;
        }

        public Builder setViewInterface(ViewInterface interfaceListener) {
            this.viewInterface = interfaceListener;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setAlpha(float alpha) {
            params.hasAlpha = true;
            params.alpha = alpha;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            params.outsideTouchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            params.hasAnimation = true;
            params.animationStyle = animationStyle;
            return this;
        }

        /**
         * viewInterface receives the inflated root only when the content came from a layout id, so
         * callers can bind its child views; a view passed with setContentView is not reported. The
         * content is then measured so getWidth and getHeight return real sizes.
         */
        public CommonPopupWindow build() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(params.activity);
            params.apply(popupWindow.controller);
            if (viewInterface != null) {
                if (params.layoutId != 0) {
                    viewInterface.getChildView(popupWindow.controller.contentView, params.layoutId);
                }
            }
            measureView(popupWindow.controller.contentView);
            return popupWindow;
        }

        /**
         * UNSPECIFIED specs with size 0 let the view take whatever size it asks for, giving its
         * natural measured width and height.
         */
        public void measureView(View view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * Callback that receives the inflated content view and the layout id it came from.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutId);
    }
}
