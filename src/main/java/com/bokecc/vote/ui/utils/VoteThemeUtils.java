/*
 * Supplies seven colour themes for the vote screens, each a ThemeResBean of Android colour and
 * drawable resource ids, looked up by keys 1 to 7. The constructor builds every bean once from
 * four parallel arrays and stores them in a map. getTheme only reads that map. Theme 1 is given
 * every value explicitly. The other six take a highlight colour, label background and two checkbox
 * selectors, and derive or default the rest. A lazily created shared instance is reached through
 * getInstance.
 */
package com.bokecc.vote.ui.utils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.vote.R;

import java.util.HashMap;

public class VoteThemeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These four arrays run in parallel with seven entries each, and entry i feeds the theme
     * stored under key i + 1. The constructor's loop bound of 7 depends on that length.
     */
    private int[] checkCircleArray;
    private int[] checkRectArray;
    private int[] colorArray;
    /**
     * Filled only in the constructor, with keys 1 to 7 and never changed afterwards.
     */
    private final HashMap<Integer, ThemeResBean> hashMap = new HashMap<>();
    private int[] labelBgArray;

    /**
     * Holder idiom: the shared instance is built when this class is first initialised, which
     * happens on the first getInstance call. The JVM runs that initialisation once, even across
     * threads.
     */
    private static class InstanceHolder {
        public static VoteThemeUtils instance = new VoteThemeUtils();

        private InstanceHolder() {
        }
    }

    /**
     * Returns the same instance on every call. Beans have setters, so an edit to a returned bean
     * is seen by every later getTheme for that key.
     */
    public static VoteThemeUtils getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The constructor is public, so callers may also build separate instances, each with its own
     * map and beans.
     */
    public VoteThemeUtils() {
        this.colorArray = new int[]{R.color.color_theme_yellow, R.color.color_theme_green, R.color.color_theme_blue_green, R.color.color_theme_blue, R.color.color_theme_purple, R.color.color_theme_red, R.color.color_theme_orange};
        this.labelBgArray = new int[]{R.drawable.shape_vote_voted_label_1, R.drawable.shape_vote_voted_label_2, R.drawable.shape_vote_voted_label_3, R.drawable.shape_vote_voted_label_4, R.drawable.shape_vote_voted_label_5, R.drawable.shape_vote_voted_label_6, R.drawable.shape_vote_voted_label_7};
        this.checkCircleArray = new int[]{R.drawable.selector_vote_cb_circle_1, R.drawable.selector_vote_cb_circle_2, R.drawable.selector_vote_cb_circle_3, R.drawable.selector_vote_cb_circle_4, R.drawable.selector_vote_cb_circle_5, R.drawable.selector_vote_cb_circle_6, R.drawable.selector_vote_cb_circle_7};
        this.checkRectArray = new int[]{R.drawable.selector_vote_cb_rect_1, R.drawable.selector_vote_cb_rect_2, R.drawable.selector_vote_cb_rect_3, R.drawable.selector_vote_cb_rect_4, R.drawable.selector_vote_cb_rect_5, R.drawable.selector_vote_cb_rect_6, R.drawable.selector_vote_cb_rect_7};
        // Theme keys start at 1; the first theme has its own orange resources.
        for (int i = 0; i < 7; i++) {
            // For i == 0, colorArray[0] is not read. The 16-argument constructor gets the yellow
            // highlight directly, plus a white background, white label text, main-text title and
            // back icon, and the orange submit, title and background drawables.
            ThemeResBean themeResBean = null;
            if (i == 0) {
                themeResBean = new ThemeResBean(R.color.color_main_text, this.checkCircleArray[i], this.checkRectArray[i], R.color.color_theme_yellow, R.color.color_main_text, R.color.color_white, R.color.color_white, this.labelBgArray[i], R.color.color_main_text, R.drawable.shape_vote_detail_submit_btn_bg_orange, R.color.color_white, R.drawable.shape_vote_title_bg_orange, R.drawable.icon_vote_detail_title_left_orange, R.drawable.icon_vote_detail_title_right_orange, R.drawable.bg_vote_detail_1_orange, R.drawable.bg_vote_detail_2_orange);
            } else {
                // Argument order matches the four-argument constructor: highlight colour, label
                // background, circle selector, rect selector. For example, i = 2 stores key 3 with
                // color_theme_blue_green and shape and selector set 3.
                themeResBean = new ThemeResBean(this.colorArray[i], this.labelBgArray[i], this.checkCircleArray[i], this.checkRectArray[i]);
            }
            this.hashMap.put(Integer.valueOf(i + 1), themeResBean);
        }
    }

    /**
     * Returns null for any index outside 1 to 7, such as 0 or 8, because HashMap.get finds no key;
     * the int is boxed to match the Integer keys.
     */
    public ThemeResBean getTheme(int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 103, new Class[]{Integer.TYPE}, ThemeResBean.class);
        return proxy.isSupported ? (ThemeResBean) proxy.result : this.hashMap.get(Integer.valueOf(index));
    }

    /**
     * Holds resource ids for one theme, not resolved colours or drawables; callers resolve them
     * through Resources.
     */
    public static class ThemeResBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int backIconColorId;
        private int bgBottomResId;
        private int bgColorId;
        private int bgTopResId;
        private int circleCheckBoxResId;
        private int labelBgResId;
        private int labelTextColorId;
        private int optionTextHighLightColorId;
        private int optionTextNormalColorId;
        private int rectCheckBoxResId;
        private int submitBtnBgResId;
        private int submitBtnTextColorId;
        private int titleBgResId;
        private int titleLeftImgResId;
        private int titleRightImgResId;
        private int titleTextColorId;

        public int getBackIconColorId() {
            return this.backIconColorId;
        }

        public int getBgBottomResId() {
            return this.bgBottomResId;
        }

        public int getBgColorId() {
            return this.bgColorId;
        }

        public int getBgTopResId() {
            return this.bgTopResId;
        }

        public int getCircleCheckBoxResId() {
            return this.circleCheckBoxResId;
        }

        public int getLabelBgResId() {
            return this.labelBgResId;
        }

        public int getLabelTextColorId() {
            return this.labelTextColorId;
        }

        public int getOptionTextHighLightColorId() {
            return this.optionTextHighLightColorId;
        }

        public int getOptionTextNormalColorId() {
            return this.optionTextNormalColorId;
        }

        public int getRectCheckBoxResId() {
            return this.rectCheckBoxResId;
        }

        public int getSubmitBtnBgResId() {
            return this.submitBtnBgResId;
        }

        public int getSubmitBtnTextColorId() {
            return this.submitBtnTextColorId;
        }

        public int getTitleBgResId() {
            return this.titleBgResId;
        }

        public int getTitleLeftImgResId() {
            return this.titleLeftImgResId;
        }

        public int getTitleRightImgResId() {
            return this.titleRightImgResId;
        }

        public int getTitleTextColorId() {
            return this.titleTextColorId;
        }

        /**
         * Setters change the bean in place. Because getInstance shares one map, a change made here
         * alters that theme for every caller.
         */
        public void setBackIconColorId(int backIconColorId) {
            this.backIconColorId = backIconColorId;
        }

        public void setBgBottomResId(int bgBottomResId) {
            this.bgBottomResId = bgBottomResId;
        }

        public void setBgColorId(int bgColorId) {
            this.bgColorId = bgColorId;
        }

        public void setBgTopResId(int bgTopResId) {
            this.bgTopResId = bgTopResId;
        }

        public void setCircleCheckBoxResId(int circleCheckBoxResId) {
            this.circleCheckBoxResId = circleCheckBoxResId;
        }

        public void setLabelBgResId(int labelBgResId) {
            this.labelBgResId = labelBgResId;
        }

        public void setLabelTextColorId(int labelTextColorId) {
            this.labelTextColorId = labelTextColorId;
        }

        public void setOptionTextHighLightColorId(int optionTextHighLightColorId) {
            this.optionTextHighLightColorId = optionTextHighLightColorId;
        }

        public void setOptionTextNormalColorId(int optionTextNormalColorId) {
            this.optionTextNormalColorId = optionTextNormalColorId;
        }

        public void setRectCheckBoxResId(int rectCheckBoxResId) {
            this.rectCheckBoxResId = rectCheckBoxResId;
        }

        public void setSubmitBtnBgResId(int submitBtnBgResId) {
            this.submitBtnBgResId = submitBtnBgResId;
        }

        public void setSubmitBtnTextColorId(int submitBtnTextColorId) {
            this.submitBtnTextColorId = submitBtnTextColorId;
        }

        public void setTitleBgResId(int titleBgResId) {
            this.titleBgResId = titleBgResId;
        }

        public void setTitleLeftImgResId(int titleLeftImgResId) {
            this.titleLeftImgResId = titleLeftImgResId;
        }

        public void setTitleRightImgResId(int titleRightImgResId) {
            this.titleRightImgResId = titleRightImgResId;
        }

        public void setTitleTextColorId(int titleTextColorId) {
            this.titleTextColorId = titleTextColorId;
        }

        /**
         * Derives a theme from one highlight colour, which is used for option highlight, page
         * background and submit button text. For the blue theme, that gives a blue background with
         * blue submit text on the shared submit shape. Title text and the back icon are white,
         * normal option text uses the main text colour, and labels use color_theme_text_yellow.
         * The title and page drawables are shared by all themes built this way.
         */
        public ThemeResBean(int optionTextHighLightColorId, int labelBgResId, int circleCheckBoxResId, int rectCheckBoxResId) {
            this.titleTextColorId = R.color.color_white;
            this.circleCheckBoxResId = circleCheckBoxResId;
            this.rectCheckBoxResId = rectCheckBoxResId;
            this.optionTextHighLightColorId = optionTextHighLightColorId;
            this.optionTextNormalColorId = R.color.color_main_text;
            this.bgColorId = optionTextHighLightColorId;
            this.labelTextColorId = R.color.color_theme_text_yellow;
            this.labelBgResId = labelBgResId;
            this.backIconColorId = R.color.color_white;
            this.submitBtnBgResId = R.drawable.shape_vote_detail_submit_btn_bg;
            this.submitBtnTextColorId = optionTextHighLightColorId;
            this.titleBgResId = R.drawable.shape_vote_title_bg;
            this.titleLeftImgResId = R.drawable.icon_vote_detail_title_right;
            this.titleRightImgResId = R.drawable.icon_vote_detail_title_left;
            this.bgTopResId = R.drawable.bg_vote_detail_1;
            this.bgBottomResId = R.drawable.bg_vote_detail_2;
        }

        /**
         * Copies each argument into its field with nothing derived. The parameter order differs
         * from the four-argument form, with circle before rect and the highlight in fourth place,
         * so arguments must be given by position exactly; only the first theme is built this way.
         */
        public ThemeResBean(int titleTextColorResId, int checkCircleBoxResId, int checkRectBoxResId, int optionTextHighLightColorResId, int optionTextNormalColorResId, int bgColorResId, int labelTextColorResId, int labelBgResId, int backIconColorId, int submitBtnBgResId, int submitBtnTextColor, int titleBgResId, int titleLeftImgResId, int titleRightImgResId, int bgTopResId, int bgBottomResId) {
            this.titleTextColorId = titleTextColorResId;
            this.circleCheckBoxResId = checkCircleBoxResId;
            this.rectCheckBoxResId = checkRectBoxResId;
            this.optionTextHighLightColorId = optionTextHighLightColorResId;
            this.optionTextNormalColorId = optionTextNormalColorResId;
            this.bgColorId = bgColorResId;
            this.labelTextColorId = labelTextColorResId;
            this.labelBgResId = labelBgResId;
            this.backIconColorId = backIconColorId;
            this.submitBtnBgResId = submitBtnBgResId;
            this.submitBtnTextColorId = submitBtnTextColor;
            this.titleBgResId = titleBgResId;
            this.titleLeftImgResId = titleLeftImgResId;
            this.titleRightImgResId = titleRightImgResId;
            this.bgTopResId = bgTopResId;
            this.bgBottomResId = bgBottomResId;
        }
    }
}
