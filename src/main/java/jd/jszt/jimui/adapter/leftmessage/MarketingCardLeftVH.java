/*
 * Renders a chat message that carries marketing content as a left-side card, made of a localized
 * title, an optional jump link, a list of commodity or order rows, and an optional coupon with a
 * claim button. bind casts the message to LinkBean and renderCard rebuilds every part of the card
 * from it, so the same holder can be recycled for another message. Clicks on the jump link and the
 * coupon button come back to onClick, which hands the work to the callback. The holder remembers
 * the last message id and claim state it rendered, so that a later rebind of the same message that
 * turns the coupon from unclaimed to claimed plays a shrinking "claimed" badge animation instead
 * of showing the badge at once.
 */
package jd.jszt.jimui.adapter.leftmessage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.common.log.Logger;
import jd.jszt.net.DensityUtil;
import jd.jszt.businessmodel.settings.AppSettings;
import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.chatmodel.bean.LinkBean;
import jd.jszt.chatmodel.template.marketing.CommodityInfo;
import jd.jszt.chatmodel.template.marketing.OrderInfo;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.cservice.CServiceRegistry;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimui.adapter.message.ViewHolderFactory;
import chat.Language;
import jd.jszt.jimui.util.LocaleUtil;
import jd.jszt.jimui.util.UrlUtil;
import jd.jszt.jimui.widget.CouponLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class MarketingCardLeftVH extends BaseLeftVH {

    private static final String TAG = "MarketingCardLeftVH";
    private TextView titleView;
    private LinearLayout commodityContainer;
    TextView jumpView;
    private View cardView;

    /**
     * Coupon area that hosts the corner "claimed" badge and whose overlay holds the badge drawable
     * while it animates; hidden until a message with coupon details is bound.
     */
    CouponLayout couponLayout;
    private View couponLeftView;
    private TextView couponValueView;
    private View discountView;
    private TextView couponTitleView;
    private TextView couponDateView;
    private Button getCouponButton;

    /**
     * Message id and claim state from the previous coupon render. Together they detect an
     * unclaimed-to-claimed change on the same message, which is the only case that plays the
     * animation.
     */
    private String lastOrderId;
    private boolean lastCouponReceived = false;

    /**
     * Formats coupon end timestamps in the device default locale and time zone; for example "0"
     * becomes 01/01/1970 in a UTC zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    /**
     * Looks up all card and coupon views once and registers this holder as the click listener for
     * the jump text and the claim button, which onClick tells apart by identity. Both the card and
     * the coupon start hidden, so nothing shows before the first bind.
     */
    private MarketingCardLeftVH(View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.ll_card);
        titleView = itemView.findViewById(R.id.tv_card_title);
        commodityContainer = itemView.findViewById(R.id.ll_card_container);
        jumpView = itemView.findViewById(R.id.tv_jump_operation);
        jumpView.setOnClickListener(this);

        cardView.setVisibility(View.GONE);

        couponLayout = itemView.findViewById(R.id.layout_coupon);
        couponLayout.setVisibility(View.GONE);

        couponLeftView = itemView.findViewById(R.id.ll_coupon_left);
        couponValueView = itemView.findViewById(R.id.tv_coupon_value);
        discountView = itemView.findViewById(R.id.ll_discount);
        couponTitleView = itemView.findViewById(R.id.tv_coupon_title);
        couponDateView = itemView.findViewById(R.id.tv_coupon_date);
        getCouponButton = itemView.findViewById(R.id.btn_get_coupon);
        getCouponButton.setOnClickListener(this);
    }

    /**
     * The cast assumes this holder is only bound to LinkBean messages; another ChatMessage type
     * throws ClassCastException here.
     */
    @Override
    public final void bind(ChatMessage baseMessage) {
        renderCard((LinkBean) baseMessage);
    }

    private void bindViews(View itemView) {
        cardView = itemView.findViewById(R.id.ll_card);
        titleView = itemView.findViewById(R.id.tv_card_title);
        commodityContainer = itemView.findViewById(R.id.ll_card_container);
        jumpView = itemView.findViewById(R.id.tv_jump_operation);
        jumpView.setOnClickListener(this);
        cardView.setVisibility(View.GONE);
        couponLayout = itemView.findViewById(R.id.layout_coupon);
        couponLayout.setVisibility(View.GONE);
        couponLeftView = itemView.findViewById(R.id.ll_coupon_left);
        couponValueView = itemView.findViewById(R.id.tv_coupon_value);
        discountView = itemView.findViewById(R.id.ll_discount);
        couponTitleView = itemView.findViewById(R.id.tv_coupon_title);
        couponDateView = itemView.findViewById(R.id.tv_coupon_date);
        getCouponButton = itemView.findViewById(R.id.btn_get_coupon);
        getCouponButton.setOnClickListener(this);
    }

    private void bindCouponViews(View itemView) {
        couponLayout = itemView.findViewById(R.id.layout_coupon);
        couponLayout.setVisibility(View.GONE);
        couponLeftView = itemView.findViewById(R.id.ll_coupon_left);
        couponValueView = itemView.findViewById(R.id.tv_coupon_value);
        discountView = itemView.findViewById(R.id.ll_discount);
        couponTitleView = itemView.findViewById(R.id.tv_coupon_title);
        couponDateView = itemView.findViewById(R.id.tv_coupon_date);
        getCouponButton = itemView.findViewById(R.id.btn_get_coupon);
        getCouponButton.setOnClickListener(this);
    }

    /**
     * Rebuilds the whole card from linkBean on each bind, because recycled holders keep the views
     * and visibility of the message they showed before.
     */
    private void renderCard(LinkBean linkBean) {
        // Base binding runs before the null check, so it happens even when linkBean is null; in
        // that case the card keeps whatever visibility it already had.
        super.bind(linkBean);
        if (linkBean == null) {
            return;
        }
        // Every bind resets the card state. The container is hidden and emptied, and it only
        // becomes visible again if commodities or orders exist.
        cardView.setVisibility(View.VISIBLE);

        // 渲染卡片
        commodityContainer.setVisibility(View.GONE);
        // Rows are added on every bind, so without clearing them a recycled holder would stack the
        // rows of earlier messages under the new ones.
        commodityContainer.removeAllViews();

        // Visibility depends only on whether the language map has any entry. If the map has no
        // text for the current locale, the view stays visible but shows an empty string.
        if (null == linkBean.title || linkBean.title.isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        if (null == linkBean.jumpText || linkBean.jumpText.isEmpty()) {
            jumpView.setVisibility(View.GONE);
        } else {
            jumpView.setVisibility(View.VISIBLE);
        }
        // title and jumpText are maps keyed by locale tag; getLocalizedText picks the entry for
        // the current tag and falls back to "" with no default language.
        String localeTag = LocaleUtil.getLocaleTag();
        titleView.setText(getLocalizedText(localeTag, linkBean.title));
        jumpView.setText(getLocalizedText(localeTag, linkBean.jumpText));

        // 商品卡片
        if (null != linkBean.commodities && !linkBean.commodities.isEmpty()) {
            commodityContainer.setVisibility(View.VISIBLE);
            // One inflated row per commodity, each with a 6 dp margin on all sides; for example,
            // three commodities add three rows in list order.
            for(int i = 0; i < linkBean.commodities.size(); i++){
                final CommodityInfo commodity = linkBean.commodities.get(i);
                // The dp value is converted to pixels for the current display density on each
                // iteration.
                int defaultMargin = DensityUtil.dp2px(d(), 6);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                View commodityView = View.inflate(d(), R.layout.jim_ui_item_card_commodity, null);
                commodityView.setLayoutParams(layoutParams);
                // The row's tag holds the commodity's skuId, and the click listener receives this
                // holder.
                commodityView.setTag(commodity.skuId);
                commodityContainer.addView(commodityView);
                commodityView.setOnClickListener(new CommodityClickListener(this));

                ImageView ivImg = commodityView.findViewById(R.id.iv_thumbnail);
                TextView tvTitle = commodityView.findViewById(R.id.tv_name);
                TextView tvCurPrice = commodityView.findViewById(R.id.tv_discounted_price);
                TextView tvOldPrice = commodityView.findViewById(R.id.tv_original_price);
                TextView tvDiscount = commodityView.findViewById(R.id.tv_discount);
                tvTitle.setText(getLocalizedText(LocaleUtil.getLocaleTag(), commodity.name));

                ImageLoader.getInstance().displayImage(commodity.imageUrl, ivImg, new ImageOptions());
                tvCurPrice.setText(commodity.discountedPrice);
                tvOldPrice.setText(commodity.originalPrice);
                tvDiscount.setText(commodity.discount);
            }
        }

        // 订单卡片
        if (null != linkBean.orders && !linkBean.orders.isEmpty()) {
            // Orders are appended to the same container after any commodity rows, so a message
            // that has both shows commodities first and then orders.
            commodityContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < linkBean.orders.size(); i++) {
                final OrderInfo order = linkBean.orders.get(i);

                int defaultMargin = DensityUtil.dp2px(d(), 6);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                View orderView = View.inflate(d(), R.layout.jim_ui_item_card_order, null);
                orderView.setLayoutParams(layoutParams);
                commodityContainer.addView(orderView);

                ImageView ivImg = orderView.findViewById(R.id.iv_thumbnail);
                TextView tvTitle = orderView.findViewById(R.id.tv_name);
                TextView tvModel = orderView.findViewById(R.id.tv_model);
                TextView tvPrice = orderView.findViewById(R.id.tv_original_price);

                ImageLoader.getInstance().displayImage(order.imageUrl, ivImg, new ImageOptions());
                tvTitle.setText(getLocalizedText(LocaleUtil.getLocaleTag(), order.name));
                tvModel.setText(order.model);
                tvPrice.setText(order.price);
            }
        }

        // 优惠券
        String orderId = linkBean.msgInfo.msgId;
        // The message id stands in as the key for animation tracking, so two renders count as "the
        // same" only when they come from the same message.
        LinkBean.Coupon coupon = linkBean.coupon;

        // A coupon without detail is treated as absent and the coupon area is hidden.
        if (null != coupon && null != coupon.detail) {
            couponLayout.setVisibility(View.VISIBLE);
            // A positive numeric discount shows the discount text and its badge; otherwise the
            // amount is shown with a currency symbol. For example, discount "8.5" shows "8.5",
            // while discount "0" with amount "50" shows the symbol followed by "50".
            if (hasDiscount(coupon)) {
                couponValueView.setText(coupon.detail.discount);
                discountView.setVisibility(View.VISIBLE);
            } else {
                couponValueView.setText(buildPriceText(coupon.detail.amount));
                discountView.setVisibility(View.GONE);
            }

            String dueDate = coupon.detail.endTime;
            // Only unexpired coupons get a colour and a claim button. couponType "0" selects red,
            // and any other value, null included, selects blue.
            if (isNotExpired(dueDate)) {
                if (TextUtils.equals(coupon.detail.couponType, "0")) {
                    couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_red);
                    getCouponButton.setBackgroundResource(R.drawable.jim_ui_bg_btn_get_coupon_red);
                } else {
                    couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_blue);
                    getCouponButton.setBackgroundResource(R.drawable.jim_ui_bg_btn_get_coupon_blue);
                }
                // A coupon that has already been claimed hides the claim button even while it is
                // still valid.
                getCouponButton.setVisibility(coupon.received ? View.GONE : View.VISIBLE);
            } else {
                // Expired coupons, and coupons whose end time cannot be parsed, are drawn grey
                // with no claim button, whatever their claim state.
                couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_gray);
                getCouponButton.setVisibility(View.GONE);
            }

            couponTitleView.setText(getLocalizedCouponTitle(coupon));

            // Falls back to the raw endTime text when it is not a numeric timestamp; see
            // formatDate.
            couponDateView.setText(d().getString(R.string.jim_ui_coupon_valid_until, formatDate(dueDate)));

            // Example: the first bind of message "A" with received=false records ("A", false) and
            // clears the badge. A rebind of "A" with received=true then matches the id and sees
            // false to true, so it animates. A recycled holder bound to message "B" never
            // animates, because the ids differ.
            boolean status = coupon.received;

            // 动画判断：如果是同一订单且之前未领、现在领取成功，执行动画
            if (TextUtils.equals(lastOrderId, orderId)) {
                if (!lastCouponReceived && status) {
                    // 触发领取动画
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The animation needs API 19 calls such as View.isAttachedToWindow, so
                        // older devices get the final badge with no animation.
                        playGetCouponAnimation();
                    } else {
                        // Below API 19 the claimed state is shown at once.
                        showCouponIcon(true);
                    }
                } else {
                    showCouponIcon(status);
                }
            } else {
                // 非本次切换，直接显示最终状态
                showCouponIcon(status);
            }

            // 更新记录
            lastOrderId = orderId;
            // Recorded after deciding, so the next bind compares against this render's state.
            lastCouponReceived = status;
        } else {
            // No coupon: the coupon area is hidden. The tracking fields keep their previous
            // values.
            couponLayout.setVisibility(View.GONE);
        }
    }

    private void renderCardContent(LinkBean linkBean) {
        if (null == linkBean) {
            return;
        }
        cardView.setVisibility(View.VISIBLE);

        // 渲染卡片
        commodityContainer.setVisibility(View.GONE);
        commodityContainer.removeAllViews();

        if (null == linkBean.title || linkBean.title.isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        if (null == linkBean.jumpText || linkBean.jumpText.isEmpty()) {
            jumpView.setVisibility(View.GONE);
        } else {
            jumpView.setVisibility(View.VISIBLE);
        }
        String localeTag = LocaleUtil.getLocaleTag();
        titleView.setText(getLocalizedText(localeTag, linkBean.title));
        jumpView.setText(getLocalizedText(localeTag, linkBean.jumpText));

        // 商品卡片
        if (null != linkBean.commodities && !linkBean.commodities.isEmpty()) {
            commodityContainer.setVisibility(View.VISIBLE);
            for(int i = 0; i < linkBean.commodities.size(); i++){
                final CommodityInfo commodity = linkBean.commodities.get(i);
                int defaultMargin = DensityUtil.dp2px(d(), 6);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                View commodityView = View.inflate(d(), R.layout.jim_ui_item_card_commodity, null);
                commodityView.setLayoutParams(layoutParams);
                commodityView.setTag(commodity.skuId);
                commodityContainer.addView(commodityView);
                commodityView.setOnClickListener(new CommodityClickListener(this));

                ImageView ivImg = commodityView.findViewById(R.id.iv_thumbnail);
                TextView tvTitle = commodityView.findViewById(R.id.tv_name);
                TextView tvCurPrice = commodityView.findViewById(R.id.tv_discounted_price);
                TextView tvOldPrice = commodityView.findViewById(R.id.tv_original_price);
                TextView tvDiscount = commodityView.findViewById(R.id.tv_discount);
                tvTitle.setText(getLocalizedText(LocaleUtil.getLocaleTag(), commodity.name));

                ImageLoader.getInstance().displayImage(commodity.imageUrl, ivImg, new ImageOptions());
                tvCurPrice.setText(commodity.discountedPrice);
                tvOldPrice.setText(commodity.originalPrice);
                tvDiscount.setText(commodity.discount);
            }
        }
        // 订单卡片
        if (null != linkBean.orders && !linkBean.orders.isEmpty()) {
            commodityContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < linkBean.orders.size(); i++) {
                OrderInfo order = linkBean.orders.get(i);

                int defaultMargin = DensityUtil.dp2px(d(), 6);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                View orderView = View.inflate(d(), R.layout.jim_ui_item_card_order, null);
                orderView.setLayoutParams(layoutParams);
                commodityContainer.addView(orderView);

                ImageView ivImg = orderView.findViewById(R.id.iv_thumbnail);
                TextView tvTitle = orderView.findViewById(R.id.tv_name);
                TextView tvModel = orderView.findViewById(R.id.tv_model);
                TextView tvPrice = orderView.findViewById(R.id.tv_original_price);

                ImageLoader.getInstance().displayImage(order.imageUrl, ivImg, new ImageOptions());
                tvTitle.setText(getLocalizedText(LocaleUtil.getLocaleTag(), order.name));
                tvModel.setText(order.model);
                tvPrice.setText(order.price);
            }
        }

        // 优惠券
        String orderId = linkBean.msgInfo.msgId;
        LinkBean.Coupon coupon = linkBean.coupon;

        if (null != coupon && null != coupon.detail) {
            couponLayout.setVisibility(View.VISIBLE);
            if (hasDiscount(coupon)) {
                couponValueView.setText(coupon.detail.discount);
                discountView.setVisibility(View.VISIBLE);
            } else {
                couponValueView.setText(buildPriceText(coupon.detail.amount));
                discountView.setVisibility(View.GONE);
            }

            String dueDate = coupon.detail.endTime;
            if (isNotExpired(dueDate)) {
                if (TextUtils.equals(coupon.detail.couponType, "0")) {
                    couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_red);
                    getCouponButton.setBackgroundResource(R.drawable.jim_ui_bg_btn_get_coupon_red);
                } else {
                    couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_blue);
                    getCouponButton.setBackgroundResource(R.drawable.jim_ui_bg_btn_get_coupon_blue);
                }
                getCouponButton.setVisibility(coupon.received ? View.GONE : View.VISIBLE);
            } else {
                couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_gray);
                getCouponButton.setVisibility(View.GONE);
            }

            couponTitleView.setText(getLocalizedCouponTitle(coupon));

            couponDateView.setText(d().getString(R.string.jim_ui_coupon_valid_until, formatDate(dueDate)));

            boolean status = coupon.received;

            // 动画判断：如果是同一订单且之前未领、现在领取成功，执行动画
            if (TextUtils.equals(lastOrderId, orderId)) {
                if (!lastCouponReceived && status) {
                    // 触发领取动画
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        playGetCouponAnimation();
                    } else {
                        showCouponIcon(true);
                    }
                } else {
                    showCouponIcon(status);
                }
            } else {
                // 非本次切换，直接显示最终状态
                showCouponIcon(status);
            }

            // 更新记录
            lastOrderId = orderId;
            lastCouponReceived = status;
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    private void renderCommodity(final CommodityInfo commodity) {
        int defaultMargin = DensityUtil.dp2px(d(), 6);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
        View commodityView = View.inflate(d(), R.layout.jim_ui_item_card_commodity, null);
        commodityView.setLayoutParams(layoutParams);
        commodityView.setTag(commodity.skuId);
        commodityContainer.addView(commodityView);
        commodityView.setOnClickListener(new CommodityClickListener(this));

        ImageView ivImg = commodityView.findViewById(R.id.iv_thumbnail);
        TextView tvTitle = commodityView.findViewById(R.id.tv_name);
        TextView tvCurPrice = commodityView.findViewById(R.id.tv_discounted_price);
        TextView tvOldPrice = commodityView.findViewById(R.id.tv_original_price);
        TextView tvDiscount = commodityView.findViewById(R.id.tv_discount);
        tvTitle.setText(getLocalizedText(LocaleUtil.getLocaleTag(), commodity.name));

        ImageLoader.getInstance().displayImage(commodity.imageUrl, ivImg, new ImageOptions());
        tvCurPrice.setText(commodity.discountedPrice);
        tvOldPrice.setText(commodity.originalPrice);
        tvDiscount.setText(commodity.discount);
    }

    private void renderOrder(OrderInfo order) {
        int defaultMargin = DensityUtil.dp2px(d(), 6);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
        View orderView = View.inflate(d(), R.layout.jim_ui_item_card_order, null);
        orderView.setLayoutParams(layoutParams);
        commodityContainer.addView(orderView);

        ImageView ivImg = orderView.findViewById(R.id.iv_thumbnail);
        TextView tvTitle = orderView.findViewById(R.id.tv_name);
        TextView tvModel = orderView.findViewById(R.id.tv_model);
        TextView tvPrice = orderView.findViewById(R.id.tv_original_price);

        ImageLoader.getInstance().displayImage(order.imageUrl, ivImg, new ImageOptions());
        tvTitle.setText(getLocalizedText(LocaleUtil.getLocaleTag(), order.name));
        tvModel.setText(order.model);
        tvPrice.setText(order.price);
    }

    private void renderCoupon(String orderId, LinkBean.Coupon coupon) {
        if (null != coupon && null != coupon.detail) {
            couponLayout.setVisibility(View.VISIBLE);
            if (hasDiscount(coupon)) {
                couponValueView.setText(coupon.detail.discount);
                discountView.setVisibility(View.VISIBLE);
            } else {
                couponValueView.setText(buildPriceText(coupon.detail.amount));
                discountView.setVisibility(View.GONE);
            }

            String dueDate = coupon.detail.endTime;
            if (isNotExpired(dueDate)) {
                if (TextUtils.equals(coupon.detail.couponType, "0")) {
                    couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_red);
                    getCouponButton.setBackgroundResource(R.drawable.jim_ui_bg_btn_get_coupon_red);
                } else {
                    couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_blue);
                    getCouponButton.setBackgroundResource(R.drawable.jim_ui_bg_btn_get_coupon_blue);
                }
                getCouponButton.setVisibility(coupon.received ? View.GONE : View.VISIBLE);
            } else {
                couponLeftView.setBackgroundResource(R.drawable.jim_ui_bg_coupon_left_gray);
                getCouponButton.setVisibility(View.GONE);
            }

            couponTitleView.setText(getLocalizedCouponTitle(coupon));

            couponDateView.setText(d().getString(R.string.jim_ui_coupon_valid_until, formatDate(dueDate)));

            boolean status = coupon.received;

            // 动画判断：如果是同一订单且之前未领、现在领取成功，执行动画
            if (TextUtils.equals(lastOrderId, orderId)) {
                if (!lastCouponReceived && status) {
                    // 触发领取动画
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        playGetCouponAnimation();
                    } else {
                        showCouponIcon(true);
                    }
                } else {
                    showCouponIcon(status);
                }
            } else {
                // 非本次切换，直接显示最终状态
                showCouponIcon(status);
            }

            // 更新记录
            lastOrderId = orderId;
            lastCouponReceived = status;
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the two clickable views apart by reference. The jump text opens a page and the claim
     * button asks the callback to claim the coupon.
     */
    @Override
    public final void onClick(View v) {
        if (v == jumpView) {
            openJumpUrl();
        } else if (v == getCouponButton) {
            // Reads the message from the base holder, so a click only works after bind has run.
            LinkBean.Coupon coupon = ((LinkBean) message).coupon;
            if (null != coupon) {
                // Sends the message id together with the coupon's batch key and coupon id. The
                // button's state is not changed here; the claimed state shows up once a later bind
                // sees received=true.
                callback.receiveCoupon(((LinkBean) message).msgInfo.msgId, coupon.detail.batchKey, coupon.detail.couponId);
            }
        }
    }

    private void openProductDetail(String skuId) {
        Logger.d(TAG, "openProductDetail:" + skuId);
        callback.openProductDetail(skuId);
    }

    /**
     * Accepts only links with the virtual-page scheme prefix whose query string contains "page".
     * Any other link, or a null one, is logged and ignored.
     */
    private void openJumpUrl() {
        String jumpUrl = ((LinkBean) message).jumpUrl;
        boolean illegalLink;
        if (jumpUrl != null && jumpUrl.startsWith("openapp.jdid://virtual")) {
            illegalLink = !UrlUtil.getQueryParams(jumpUrl).contains("page");
        } else {
            illegalLink = true;
        }
        if (illegalLink) {
            Logger.e(TAG, "android点击按钮后跳转的链接非法:" + jumpUrl);
            return;
        }

        Logger.d(TAG, "jumpUrl:" + jumpUrl);
        // The query string is expected to be URL-encoded JSON, so it is decoded as UTF-8 before
        // being parsed as a JSONObject.
        String params = UrlUtil.getQueryParams(jumpUrl);
        try {
            String decode = URLDecoder.decode(params, "UTF-8");
            Logger.d(TAG, "jumpUrl params:" + decode);
            JSONObject json = new JSONObject(decode);
            // optString gives "" when "page" is missing, and optInt gives 0 for a missing or
            // non-numeric orderListType.
            String strPage = json.optString("page");
            int orderListType = json.optInt("orderListType");
            callback.openPage(strPage, orderListType);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.e(TAG, "openPage api error :" + e.getMessage());
        }
    }

    private void bindCouponState(String orderId, boolean status) {
        if (TextUtils.equals(lastOrderId, orderId)) {
            if (!lastCouponReceived && status) {
                // 状态发生变化：未领取 -> 已领取，播放动画
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    playGetCouponAnimation();
                } else {
                    // 低版本不做动画，直接显示已领取
                    showCouponIcon(true);
                }
            } else {
                // 其他情况直接显示当前状态
                showCouponIcon(status);
            }
        } else {
            // 不是同一订单或首次绑定，直接显示当前状态
            showCouponIcon(status);
        }
        // 更新记录
        lastOrderId = orderId;
        lastCouponReceived = status;
    }

    /**
     * Draws the localized "claimed" badge in couponLayout's overlay, anchored at the bottom-right
     * corner. It starts grown by one icon width on every side and shrinks to its natural size over
     * 250 ms, then the real corner icon is set.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void playGetCouponAnimation() {
        // 获取右部图标 Drawable
        final Drawable iconDrawable = ContextCompat.getDrawable(d(), getCouponIconRes());
        // The padding equals the icon's intrinsic width, so the badge starts three times as wide
        // and, for a square icon, three times as tall.
        final int padding = iconDrawable.getIntrinsicWidth();
        // Example: a 40x40 icon in a 300x120 layout gives rect (260,80,300,120). With padding 40,
        // the start bounds become (220,40,340,160).
        final Rect rect = new Rect(couponLayout.getWidth() - iconDrawable.getIntrinsicWidth(),
                couponLayout.getHeight() - iconDrawable.getIntrinsicHeight(),
                couponLayout.getWidth(),
                couponLayout.getHeight());
        final Rect mRect = new Rect(rect.left - padding, rect.top - padding,
                rect.right + padding, rect.bottom + padding);
        // The bounds must be set before the drawable goes into the overlay, otherwise its first
        // frame would be drawn with empty bounds.
        iconDrawable.setBounds(mRect);
        // 将 Drawable 添加到 couponLayout 的 Overlay 中
        couponLayout.getOverlay().add(iconDrawable);

        // 创建属性动画，图标从放大状态收缩到原始大小
        final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        // The animated factor runs from 1 to 0 and scales the padding. At factor 0.5 the example
        // bounds are (240,60,320,140), and at 0 they match rect exactly.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                iconDrawable.setBounds(new Rect(
                        rect.left - (int) (padding * factor), rect.top - (int) (padding * factor),
                        rect.right + (int) (padding * factor), rect.bottom + (int) (padding * factor)
                ));
                // Overlay drawables are not animated by the view itself, so each frame forces a
                // redraw of the coupon layout.
                couponLayout.invalidate();
            }
        });

        // ValueAnimator calls onAnimationEnd after cancel as well, so a detach-cancelled animation
        // still removes the overlay drawable and shows the final badge.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后移除 Drawable 并更新 View
                couponLayout.getOverlay().remove(iconDrawable);
                // 显示已领取图标
                showCouponIcon(true);
            }
        });
        // Accelerating, so the shrink starts slowly and speeds up toward the end.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(250); // 持续时间 250ms

        // An animator started on a detached view would run unseen, so it starts now only if the
        // layout is attached, and otherwise waits for the attach event.
        if (couponLayout.isAttachedToWindow()) {
            animator.start();
            // Cancels the running animation if the row scrolls off or is detached mid-way, which
            // brings the end handler to the final badge.
            couponLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                    couponLayout.removeOnAttachStateChangeListener(this);
                }
            });
        } else {
            // Deferred start: the animation begins on the first attach and the listener removes
            // itself, so a later attach cannot start it again.
            couponLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    animator.start();
                    couponLayout.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // A detach before any attach drops the listener, and the animator never starts
                    // in that case.
                    couponLayout.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    /**
     * Passes the locale-specific badge resource when claimed, and 0 instead of a resource id when
     * not claimed.
     */
    private void showCouponIcon(boolean status) {
        couponLayout.setCornerIcon(status ? getCouponIconRes() : 0);
    }

    /**
     * 判断是否存在折扣：discount 字段为空、非数字或不大于 0 时视为无折扣
     */
    private static boolean hasDiscount(LinkBean.Coupon coupon) {
        // Example values: "8.5" gives true, while "0", "-1", "abc", "" and null all give false.
        String discount = coupon.detail.discount;
        if (TextUtils.isEmpty(discount)) {
            return false;
        }
        try {
            double v = Double.parseDouble(discount);
            return v > 0d;
        } catch (NumberFormatException e) {
            // 非数字时视为无折扣
            return false;
        }
    }

    /**
     * 判断是否未过期
     */
    private static boolean isNotExpired(String dueDate) {
        long expireTimestamp;
        try {
            // endTime is read as epoch milliseconds. Non-numeric or null text counts as expired,
            // so the coupon is drawn grey.
            expireTimestamp = Long.parseLong(dueDate);
        } catch (NumberFormatException e) {
            return false;   // 解析失败视为过期
        }
        // An end time equal to the current millisecond already counts as expired.
        long now = System.currentTimeMillis();
        return expireTimestamp > now;
    }

    /**
     * 构建金额文本，前面加上货币符号，并将货币符号缩小 50%
     */
    private static CharSequence buildPriceText(String raw) {
        // Returning null leaves the amount view with no text when no amount is given.
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(CServiceRegistry.getInstance().getCurrencySymbol());
        // The span covers only the symbol: it is set before the amount is appended, and its
        // exclusive end keeps the appended amount at full size. For example, amount "50" shows a
        // half-size symbol followed by a normal "50".
        builder.setSpan(new RelativeSizeSpan(0.5f), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(raw);
        return builder;
    }

    /**
     * 根据当前语言环境获取本地化的优惠券标题，找不到则返回默认标题
     */
    private static String getLocalizedCouponTitle(LinkBean.Coupon coupon) {
        // 默认标题
        String title = coupon.detail.title;
        // Unlike getLocalizedText, this falls back to the plain title whenever the map is missing
        // or empty, the locale tag is null, or the locale's entry is empty.
        Map<String, String> titleMap = coupon.detail.titleMap;
        if (null == titleMap || titleMap.isEmpty()) {
            return title;
        }

        String localeTag = LocaleUtil.getLocaleTag();
        if (null != localeTag) {
            String localized = titleMap.get(localeTag);
            if (!TextUtils.isEmpty(localized)) {
                title = localized;
            }
        }
        return title;
    }

    /**
     * 根据当前语言返回对应的已领取图标资源 ID
     */
    private static @DrawableRes int getCouponIconRes() {
        // The locale tag comes from AppSettings rather than LocaleUtil, so the badge language
        // follows that setting.
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        String localeTag = settings.getLocaleTag();
        Language lang = Language.fromLocaleCode(localeTag);
        // Tags that do not map to a Language, and languages without their own badge, all use the
        // English badge.
        if (null == lang) {
            return R.drawable.jim_ui_ic_coupon_gotten_en;
        }
        switch (lang) {
            case ID:
                return R.drawable.jim_ui_ic_coupon_gotten_id;
            case TH:
                return R.drawable.jim_ui_ic_coupon_gotten_th;
            case CN:
                return R.drawable.jim_ui_ic_coupon_gotten_cn;
            default:
                return R.drawable.jim_ui_ic_coupon_gotten_en;
        }
    }

    /**
     * 将时间戳格式化
     */
    private String formatDate(String dueDate) {
        // Parses the same epoch-millisecond text that isNotExpired reads, so both methods accept
        // the same inputs.
        long timestamp;
        try {
            timestamp = Long.parseLong(dueDate);
        } catch (NumberFormatException e) {
            // Non-numeric text is shown as it came in, and null stays null, so the valid-until
            // string shows it unchanged.
            return dueDate;
        }
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * 根据当前语言获取文本，找不到时返回空串
     * @param localeTag 当前语言环境
     * @param values 支持的语言包
     */
    private static String getLocalizedText(String localeTag, Map<String, String> values) {
        // Returns "" rather than null, so TextViews are always given a non-null string to set.
        if (null == values || values.isEmpty() || null == localeTag) {
            return "";
        }
        // Looks up an exact key match only. For example, a tag "en-US" does not find an entry
        // stored under "en", and the result is "".
        String text = values.get(localeTag);
        if (TextUtils.isEmpty(text)) {
            // 没有对应语言时返回空串
            text = "";
        }
        return text;
    }

    /**
     * Supplies the factory the adapter uses to create this holder for LinkBean messages.
     */
    public static ViewHolderFactory<LinkBean, MarketingCardLeftVH> factory() {
        return new MarketingCardLeftVHFactory();
    }
}
