/*
 * Renders ad button text through a TextImageNative view inside the virtual-view framework. Layout
 * attributes arrive through the setAttribute and setRPAttribute overloads: literal values go into
 * fields, while expression values (Utils.isEL) and some string forms are handed to mViewCache for
 * later binding. onParseValueFinished then pushes sizes, radii, paint flags, gravity, spacing and
 * text onto the native view, scaling by mScaleFactor. bindAdData picks one stored text by button
 * type, sets a background colour or loads a background image, and renders through setRealText.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.media.cache.ResourceLoader;
import com.vivo.mobilead.util.media.loader.callback.SimpleResourceCallback;

import java.io.File;

import app.guard.text.codec.runtime.AltStringDecoder;
import app.guard.text.codec.runtime.StringDecoder;

public class AdTextView extends NativeViewBase {
    /**
     * The real Android view; installed as __mNative in the constructor so the base class measures
     * and lays it out.
     */
    private TextImageNative nativeText;

    private String bgImageUrl;
    private int bgColor;
    private int textColor = Color.BLACK;
    private boolean htmlEnabled = false;
    private float lineMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * NaN means no line height was set; setRealText uses this to decide whether to wrap the text
     * in the line-height builder.
     */
    private float lineHeight = Float.NaN;
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;
    private String text;
    private String typeOneText;
    private String typeTwoText;

    /**
     * Integer.MAX_VALUE marks width and height as unset; only other values are applied, and only
     * when maxEms is -1.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; any other value makes maxEms win over maxWidth and maxHeight.
     */
    private int maxEms = -1;
    private int maxLines;
    private int textFlags;
    private int padding;
    private int ellipsizeType;

    private String fallbackText;
    private String extraText;

    /**
     * These ids are resolved at runtime from the StringLoader in the constructor, so the
     * setAttribute overloads compare them with == instead of using them as switch labels.
     */
    private int bgImageAttrId;
    private int textAttrId;
    private int bgColorAttrId;
    private int bgAlphaAttrId;
    private int typeOneAttrId;
    private int typeTwoAttrId;
    private int fallbackAttrId;
    private int extraAttrId;

    public int scaleType = 1;

    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeText = new TextImageNative(context.forViewConstruction());

        __mNative = nativeText;

        StringLoader stringLoader = context.getStringLoader();
        bgImageAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 150), false);
        textAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 44), false);
        bgColorAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 169), false);
        bgAlphaAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 252), false);
        typeOneAttrId = stringLoader.getStringId(AltStringDecoder.decode(new byte[]{}, 78), false);
        typeTwoAttrId = stringLoader.getStringId(AltStringDecoder.decode(new byte[]{}, 94), false);
        fallbackAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 67), false);
        extraAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 171), false);
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // Shared attributes are handled by the base class first; unclaimed keys fall through, and
        // false tells the caller the key is unknown.
        boolean parsed = super.setRPAttribute(key, value);
        if (parsed) {
            return true;
        }

        switch (key) {
            case -1003668786:
                // RP values are converted with rp2px, while the same keys in setAttribute use
                // Utils.dp2px, so the unit depends on which overload the parser calls.
                padding = rp2px(value);
                break;
            case 400381634:
                maxWidth = rp2px(value);
                break;
            case -906066005:
                maxHeight = rp2px(value);
                break;
            case -515807685:
                lineHeight = rp2px(value);
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean parsed = super.setRPAttribute(key, value);
        if(parsed){
            return true;
        }

        switch (key) {
            case -1003668786:
                padding = rp2px(value);
                break;
            case -515807685:
                lineHeight = rp2px(value);
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean parsed = super.setAttribute(key, value);
        if(parsed){
            return true;
        }
        // An if/else chain is needed because later branches compare against runtime ids, which
        // cannot be case labels.
        if (3556653 == key) {
            if (Utils.isEL(value)) {
                // Expression values are stored in the view cache with a type code for later
                // evaluation; literal values are assigned directly.
                mViewCache.put(this, 3556653, value, 2);
            } else {
                text = value;
            }
        } else if (-675792745 == key) {
            // accepted without effect
        } else if (-1003668786 == key) {
            // String forms of these keys are not parsed here; they go to the cache, each with its
            // own type code.
            mViewCache.put(this, -1003668786, value, 1);
        } else if (-1063571914 == key) {
            mViewCache.put(this, -1063571914, value, 3);
        } else if (-1048634236 == key) {
            mViewCache.put(this, -1048634236, value, 8);
        } else if (-515807685 == key) {
            mViewCache.put(this, -515807685, value, 1);
        } else if (bgImageAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                bgImageUrl = value;
            }
        } else if (textAttrId == key) {
            // Only the expression form of this attribute is kept; a literal value is accepted but
            // not stored.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }
        } else if(bgColorAttrId == key){
            mViewCache.put(this, key, value, 3);
        } else if(bgAlphaAttrId == key){
            mViewCache.put(this,key,value,3);
        } else if (typeOneAttrId == key){
            if(Utils.isEL(value)){
                mViewCache.put(this,key,value,2);
            }else{
                typeOneText = value;
            }
        } else if(typeTwoAttrId == key){
            if(Utils.isEL(value)){
                mViewCache.put(this,key,value,2);
            }else{
                typeTwoText = value;
            }
        } else if (fallbackAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                fallbackText = value;
            }
        } else if (extraAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                extraText = value;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean parsed = super.setAttribute(key, value);
        if (parsed) {
            return true;
        }
        if (-1003668786 == key) {
            // The int overload treats padding as dp, unlike setRPAttribute.
            padding = Utils.dp2px(value);
        } else if (-1063571914 == key) {
            textColor = value;
        } else if (-1048634236 == key) {
            textFlags = value;
        } else if (102977279 == key) {
            maxLines = value;
        } else if (1554823821 == key) {
            ellipsizeType = value;
        } else if (506010071 == key) {
            // Any positive value enables HTML parsing in setRealText.
            htmlEnabled = value > 0;
        } else if (-667362093 == key) {
            lineMultiplier = value;
        } else if (-1118334530 == key) {
            lineSpacingExtra = value;
        } else if (390232059 == key) {
            // Goes straight to the native view, bypassing the maxLines field that
            // onParseValueFinished applies through setLines.
            nativeText.setMaxLines(value);
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            maxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            maxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key) {
            maxEms = value;
        } else if (-1877911644 == key) {
            scaleType = value;
        } else if(bgColorAttrId == key){
            // A stored 0 stays as unset; bindAdData replaces 0 with a default colour.
            bgColor = value;
        } else if(bgAlphaAttrId == key){
            // accepted without effect
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean parsed = super.setAttribute(key, value);
        if (parsed) {
            return true;
        }

        switch (key) {
            case -1003668786:
                // Float padding is rounded before dp conversion, e.g. 2.6 becomes 3 dp, while line
                // height keeps its fraction.
                padding = Utils.dp2px(Math.round(value));
                break;
            case 506010071:
                htmlEnabled = value > 0;
                break;
            case -667362093:
                lineMultiplier = value;
                break;
            case -1118334530:
                lineSpacingExtra = value;
                break;
            case -515807685:
                lineHeight = Utils.dp2px(value);
                break;
            default:
                return false;
        }

        return true;
    }

    public static class TextViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        // Gravity is mirrored for right-to-left layouts before the bit mapping further down reads
        // it.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                // Stored sizes are multiplied by mScaleFactor, e.g. maxWidth 200 with scale 1.5
                // gives 300.
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        // The value held in padding is scaled and passed to applyTextSize with unit argument 0.
        nativeText.applyTextSize(0, padding * mScaleFactor);

        nativeText.setBorderTopLeftRadius((int)(mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int)(mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int)(mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int)(mBorderBottomRightRadius * mScaleFactor));

        nativeText.setTextColor(textColor);
        // Anti-aliasing is always on; textFlags bits add styles: bit 0 bold, bit 3 strike-through,
        // bit 2 underline. For example, textFlags 5 gives bold plus underline.
        int paintFlags = TextPaint.ANTI_ALIAS_FLAG;
        if ((textFlags & (1 << 0)) != 0) {
            paintFlags |= TextPaint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textFlags & (1 << 3)) != 0) {
            paintFlags |= TextPaint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((textFlags & (1 << 2)) != 0) {
            paintFlags |= TextPaint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(paintFlags);
        if ((textFlags & (1 << 1)) != 0) {
            // Bit 1 is not a paint flag, so it is applied as a typeface style instead.
            nativeText.applyTypeface(null, 3);
        }
        // The default of 0 leaves the line count untouched.
        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }
        if (ellipsizeType >= 0) {
            // ellipsizeType must be a valid TruncateAt ordinal; the default 0 selects the first
            // constant.
            TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.values()[ellipsizeType];
            nativeText.setEllipsize(truncateAt);
        }
        // map the virtual view gravity bits to Android gravity
        int grav = 0;
        // The first matching bit wins on each axis: left over right over centre, top over bottom
        // over centre. For example, mGravity 0x21 gives LEFT | CENTER_VERTICAL.
        if ((mGravity & 1) != 0) {
            grav = Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            grav = Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            grav = Gravity.CENTER_HORIZONTAL;
        }
        if ((mGravity & 8) != 0) {
            grav |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            grav |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            grav |= Gravity.CENTER_VERTICAL;
        }
        nativeText.setGravity(grav);
        nativeText.applyLineSpacing(lineSpacingExtra, lineMultiplier);
        // Null or empty text is rendered as an empty string, so earlier content is replaced.
        if(!TextUtils.isEmpty(text)){
            setRealText(text);
        }else{
            setRealText("");
        }
    }

    public void setRealText(String content){
        CharSequence tmp = content;
        if(htmlEnabled){
            tmp = Html.fromHtml(content);
        }
        if (!Float.isNaN(lineHeight)) {
            // The builder is created once and reused by later calls.
            if (lineHeightBuilder == null) {
                lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            // Line height is scaled like the other sizes before the span is applied.
            lineHeightBuilder.setContent(tmp, lineHeight * mScaleFactor);
            nativeText.setText(lineHeightBuilder);
        } else {
            nativeText.setText(tmp);
        }
    }

    /**
     * 绑定广告数据并设置显示
     * @param adModel AdModel
     */
    public void bindAdData(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (null == mContext) {
            return;
        }
        Context mContext2 = mContext.forViewConstruction();
        if (null == mContext2) {
            return;
        }
        // The button type picks the text: 1 and 2 use the type texts, 3 uses the config's button
        // text or else fallbackText, and 4 uses extraText. Any other type leaves content empty.
        int type = AdInfoUtils.getButtonType(mContext2, adModel);
        String content = "";
        if (type == 1) {
            content = typeOneText;
        } else if(type == 2){
            content = typeTwoText;
        } else if(type == 3) {
            AdConfig adConfig = adModel.getAdConfig();
            // The config text is used only when the config is valid and the text is non-empty;
            // otherwise the fallback below applies.
            if (AdInfoUtils.isConfigValid(adConfig)
                    && adConfig != null) {
                String tmpTxt = adConfig.getButtonText();
                if (!TextUtils.isEmpty(tmpTxt)) {
                    content = tmpTxt;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(content)) {
                content = fallbackText;
            }
        } else if(type == 4){
            content = extraText;
        }
        // Stored so that a later onParseValueFinished re-renders the same content.
        this.text = content;
        String bgUrl = bgImageUrl;
        // A bgColor of 0 counts as unset and is replaced by a parsed default; the value is final
        // so the load callback can reuse it.
        final int col = bgColor == 0 ? ColorUtil.parseColor(AltStringDecoder.decode(new byte[]{}, 218)) : bgColor;
        if(com.vivo.advv.TextUtils.isEmpty(bgUrl)){
            // Without an image URL the solid colour is applied at once.
            nativeText.setTvBg(col);
        }else{
            ResourceLoader.getInstance().load(bgUrl, new SimpleResourceCallback(){
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    // The colour is cleared to 0 so the loaded image shows; the bitmap and
                    // raw-data callbacks do the same.
                    nativeText.setTvBg(0);
                    nativeText.setPicBg(bitmap);
                }

                @Override
                public void onDataLoaded(String url, byte[] bitData, File file) {
                    super.onDataLoaded(url, bitData, file);
                    nativeText.setTvBg(0);
                    nativeText.setPicData(bitData,file);
                }

                @Override
                public void onFailed(VivoAdError error) {
                    // If loading fails, the same colour used without an image is applied.
                    nativeText.setTvBg(col);
                }
            });
        }
        // Text is set at once, while the background image may arrive later through the callback.
        setRealText(content);
    }
}
