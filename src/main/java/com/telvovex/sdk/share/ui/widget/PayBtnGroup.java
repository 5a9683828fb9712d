/*
 * Turns a config's pay maps into a sorted list of payment-button descriptors and paints them into
 * six pre-laid-out button slots inside this LinearLayout. createPayBtnDatasByConfig builds one
 * PayBtnData per supported pay code, keeps the enabled ones and sorts them by their configured
 * order. onShow then fills slots from that list and hides the rest. onShow calls initView the
 * first time to bind the slot views by resource name, so the slot child views must already exist
 * in this view's hierarchy by then. Each filled slot's tag carries the pay code, so one shared
 * click listener can tell the buttons apart.
 */
package com.telvovex.sdk.share.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovex.sdk.common.ui.helper.AppInstallChecker;
import com.telvovex.sdk.common.ui.helper.DisplayInfo;
import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class PayBtnGroup extends LinearLayout{
	public static final String TAG = PayBtnGroup.class.getName();
	
	/**
	 * Parallel lists indexed by slot: entry i of each list belongs to slot i+1. They stay null
	 * until initView runs, and onShow uses that null as its "not yet bound" check.
	 */
	private ArrayList<LinearLayout> linearLayouts;
	private ArrayList<ImageView> imageViews;
	private ArrayList<TextView> textViews;
	/**
	 * Set from the constructor and used for every resource lookup by name.
	 */
	private Context context;
	
	public PayBtnGroup(Context context) {
		super(context);
		this.init(context);
	}

	public PayBtnGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public PayBtnGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PayBtnGroup(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.init(context);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context){
		// Every constructor calls this, so context is set before any other method can run.
		this.context = context;
	}
	
    /**
     * 生成支付方式 PayBtnData
     * 
     * @param config
     * @return
     */
    public ArrayList<PayBtnData> createPayBtnDatasByConfig(NoxConfigEntity config){
		// Each pay code below follows one pattern. sortId and openFlag come from the config maps,
		// keyed by the code as a string, and default to 0 when the key is absent. The button is
		// kept only when openFlag is nonzero.
		ArrayList<PayBtnData> payBtnDatas = new ArrayList<PayBtnData>();
		HashMap<String,Integer> payMap = config.getPayMap();
		HashMap<String,Integer> payOrderMap = config.getPayOrderMap();

		// Code 21: the descriptor takes the pay code, icon, title string and background selector,
		// each resolved by resource name.
		PayBtnData alipayData = new PayBtnData(21,ResourceUtils.getDrawableId(context,"nox_icon_alipay"),ResourceUtils.getStringId(context,"nox_alipay_pay"),ResourceUtils.getDrawableId(context,"nox_selector_button_alipay"));
		if(payOrderMap.containsKey("21"))
			alipayData.setSortId(payOrderMap.get("21"));
		else
			alipayData.setSortId(0);
        if(payMap.containsKey("21"))
            alipayData.setOpenFlag(payMap.get("21"));
        else
            alipayData.setOpenFlag(0);
        if(alipayData.getOpenFlag()!=0)
			payBtnDatas.add(alipayData);
			
		PayBtnData cupData = new PayBtnData(22,ResourceUtils.getDrawableId(context,"nox_icon_unionpay"),ResourceUtils.getStringId(context,"nox_cup_pay"),ResourceUtils.getDrawableId(context,"nox_selector_button_cup"));
		if(payOrderMap.containsKey("22"))
			cupData.setSortId(payOrderMap.get("22"));
		else
			cupData.setSortId(0);
        if(payMap.containsKey("22"))
            cupData.setOpenFlag(payMap.get("22"));
        else
            cupData.setOpenFlag(0);
		if(cupData.getOpenFlag()!=0)
			payBtnDatas.add(cupData);
					
		// Code 25 reuses the background selector of code 21, and codes 26 and 27 share another
		// one.
		PayBtnData aliqrData = new PayBtnData(25,ResourceUtils.getDrawableId(context,"nox_icon_aliqr"),ResourceUtils.getStringId(context,"nox_aliqr_pay"),ResourceUtils.getDrawableId(context,"nox_selector_button_alipay"));
		if(payOrderMap.containsKey("25"))
			aliqrData.setSortId(payOrderMap.get("25"));
		else
			aliqrData.setSortId(0);
        if(payMap.containsKey("25"))
            aliqrData.setOpenFlag(payMap.get("25"));
        else
            aliqrData.setOpenFlag(0);
		if(aliqrData.getOpenFlag()!=0)
			payBtnDatas.add(aliqrData);
		
		PayBtnData weixinQrData = new PayBtnData(26,ResourceUtils.getDrawableId(context,"nox_icon_weixinqr"),ResourceUtils.getStringId(context,"nox_weixinqr_pay"),ResourceUtils.getDrawableId(context,"nox_selector_button_weixin"));
		if(payOrderMap.containsKey("26"))
			weixinQrData.setSortId(payOrderMap.get("26"));
		else
			weixinQrData.setSortId(0);
		if(payMap.containsKey("26"))
			weixinQrData.setOpenFlag(payMap.get("26"));
        else
            weixinQrData.setOpenFlag(0);
		if(weixinQrData.getOpenFlag()!=0)
			payBtnDatas.add(weixinQrData);
				
		PayBtnData weixinData = new PayBtnData(27,ResourceUtils.getDrawableId(context,"nox_icon_weixinpay"),ResourceUtils.getStringId(context,"nox_weixin_pay"),ResourceUtils.getDrawableId(context,"nox_selector_button_weixin"));
		if(payOrderMap.containsKey("27"))
			weixinData.setSortId(payOrderMap.get("27"));
		else
			weixinData.setSortId(0);
        if(payMap.containsKey("27"))
            weixinData.setOpenFlag(payMap.get("27"));
        else
            weixinData.setOpenFlag(0);
        // Code 27 also requires a particular app package to be installed, checked through
        // AppInstallChecker; an enabled flag alone does not add it.
        if(weixinData.getOpenFlag()!=0 && AppInstallChecker.isInstalled(context, "com.tencent.mm"))
			payBtnDatas.add(weixinData);
		// Sorts by ascending sortId. Collections.sort is stable, so equal ids keep the insertion
		// order 21, 22, 25, 26, 27. Codes missing from payOrderMap get 0 and so come before any
		// positive id. Example: order {"21":3,"27":1}, with both enabled and the app present,
		// gives [27, 21].
		Collections.sort(payBtnDatas);
		Logger.log(TAG, "payBtnDatas.size="+payBtnDatas.size());
		
		return payBtnDatas;
	}
	
	/**
	 * 初始化子view
	 */
	public void initView() {
		// Fresh lists on each call, so calling again rebinds instead of appending to old entries.
		// findViewById searches this view's children, so this must run after the slot layout is
		// inflated; an id it cannot find would leave a null in the list for onShow to use.
		linearLayouts = new ArrayList<LinearLayout>();
		imageViews = new ArrayList<ImageView>();
		textViews = new ArrayList<TextView>();
		
		LinearLayout ll1 = (LinearLayout) findViewById(ResourceUtils.getId(this.context,"ll_pay_1"));
		ImageView iv1 = (ImageView) findViewById(ResourceUtils.getId(this.context,"iv_pay_1"));
		TextView tv1 = (TextView) findViewById(ResourceUtils.getId(this.context,"tv_pay_1"));
		LinearLayout ll2 = (LinearLayout) findViewById(ResourceUtils.getId(this.context,"ll_pay_2"));
		ImageView iv2 = (ImageView) findViewById(ResourceUtils.getId(this.context,"iv_pay_2"));
		TextView tv2 = (TextView) findViewById(ResourceUtils.getId(this.context,"tv_pay_2"));
		LinearLayout ll3 = (LinearLayout) findViewById(ResourceUtils.getId(this.context,"ll_pay_3"));
		ImageView iv3 = (ImageView) findViewById(ResourceUtils.getId(this.context,"iv_pay_3"));
		TextView tv3 = (TextView) findViewById(ResourceUtils.getId(this.context,"tv_pay_3"));
		LinearLayout ll4 = (LinearLayout) findViewById(ResourceUtils.getId(this.context,"ll_pay_4"));
		ImageView iv4 = (ImageView) findViewById(ResourceUtils.getId(this.context,"iv_pay_4"));
		TextView tv4 = (TextView) findViewById(ResourceUtils.getId(this.context,"tv_pay_4"));
		LinearLayout ll5 = (LinearLayout) findViewById(ResourceUtils.getId(this.context,"ll_pay_5"));
		ImageView iv5 = (ImageView) findViewById(ResourceUtils.getId(this.context,"iv_pay_5"));
		TextView tv5 = (TextView) findViewById(ResourceUtils.getId(this.context,"tv_pay_5"));
		LinearLayout ll6 = (LinearLayout) findViewById(ResourceUtils.getId(this.context,"ll_pay_6"));
		ImageView iv6 = (ImageView) findViewById(ResourceUtils.getId(this.context,"iv_pay_6"));
		TextView tv6 = (TextView) findViewById(ResourceUtils.getId(this.context,"tv_pay_6"));
		
		// Adding in slot order keeps index i pointing at slot i+1 in all three lists, which onShow
		// relies on.
		linearLayouts.add(ll1);
		linearLayouts.add(ll2);
		linearLayouts.add(ll3);
		linearLayouts.add(ll4);
		linearLayouts.add(ll5);
		linearLayouts.add(ll6);
		imageViews.add(iv1);
		imageViews.add(iv2);
		imageViews.add(iv3);
		imageViews.add(iv4);
		imageViews.add(iv5);
		imageViews.add(iv6);
		textViews.add(tv1);
		textViews.add(tv2);
		textViews.add(tv3);
		textViews.add(tv4);
		textViews.add(tv5);
		textViews.add(tv6);
	}
	
	/**
     * 显示方法
     * 
     * @param payBtnDatas
     * @param onClickListener
     */
    public void onShow(ArrayList<PayBtnData> payBtnDatas, View.OnClickListener onClickListener){
		Logger.log(TAG, " payBtnGroup.onShow");
		// Binds the slots on first use only; later calls reuse the same lists.
		if(linearLayouts == null)
			this.initView();
		Resources res = context.getResources();
		// 设置并初始化
		int index = 0;
		// Items are placed in list order, so the sort done by createPayBtnDatasByConfig decides
		// slot positions. Items beyond the sixth slot are skipped without error.
		for(int i=0; i<payBtnDatas.size(); i++) {
			PayBtnData data = payBtnDatas.get(i);
			if(index < linearLayouts.size()) {
				linearLayouts.get(index).setVisibility(View.VISIBLE);
				linearLayouts.get(index).setBackgroundDrawable(res.getDrawable(data.getBgDrawableResId()));
				imageViews.get(index).setImageDrawable(res.getDrawable(data.getLogoResId()));
				textViews.get(index).setText(res.getString(data.getTitleResId()));
				// With a null listener, the slot keeps whatever tag and listener an earlier call
				// gave it.
				if(onClickListener != null) { // 为按钮设置点击事件
					// The tag holds the pay code so the listener can read it from the clicked
					// view.
					linearLayouts.get(index).setTag(data.getPayFactory());
					linearLayouts.get(index).setOnClickListener(onClickListener);
				}
				index++;
			}
		}
		//剩余的隐藏
		if(index < linearLayouts.size()) {
			Logger.log(TAG, "index < linearLayouts.size()");
			for(int i = index; i<linearLayouts.size(); i++) {
				if (i == index && DisplayInfo.getInstance(context).orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (index % 2 != 0) {
						linearLayouts.get(index).setVisibility(View.INVISIBLE);
					} else {
						linearLayouts.get(index).setVisibility(View.GONE);
					}
				} else {
					linearLayouts.get(i).setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 封装各种支付方式,为了排序,需要Comparable接口
	 */
	public class PayBtnData implements Comparable<PayBtnData>{
		/**
		 * Order key for compareTo; 0 unless the config supplies one.
		 */
		private int sortId;
		/**
		 * Pay code (21, 22, 25, 26 or 27 when built by createPayBtnDatasByConfig), also used as
		 * the slot's view tag.
		 */
		private int payFactory;
		private int logoResId;
		private int titleResId;
		private int bgDrawableResId;
        /**
         * Copied from payMap; nonzero means the button is listed.
         */
        private int openFlag; // 是否开启

		/**
		 * Non-static inner class, so each instance needs an enclosing PayBtnGroup;
		 * createPayBtnDatasByConfig supplies it implicitly.
		 */
		public PayBtnData(int payFactory, int logoResId, int titleResId, int bgDrawableResId) {
			this.payFactory = payFactory;
			this.logoResId = logoResId;
			this.titleResId = titleResId;
			this.bgDrawableResId = bgDrawableResId;
		}
		
		@Override
		public int compareTo(PayBtnData another) {
			// Returns the difference of the sort ids, so the smaller sortId sorts first.
			return this.getSortId()-another.getSortId();
		}
		public int getBgDrawableResId() {
			return bgDrawableResId;
		}

		public int getLogoResId() {
			return logoResId;
		}

		public int getOpenFlag() {
			return openFlag;
		}

		public int getPayFactory() {
			return payFactory;
		}

		public int getSortId() {
			return sortId;
		}

		public int getTitleResId() {
			return titleResId;
		}		
		
		public void setBgDrawableResId(int bgDrawableResId) {
			this.bgDrawableResId = bgDrawableResId;
		}

		public void setLogoResId(int logoResId) {
			this.logoResId = logoResId;
		}

		public void setOpenFlag(int openFlag) {
			this.openFlag = openFlag;
		}

		public void setPayFactory(int payFactory) {
			this.payFactory = payFactory;
		}

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

		public void setTitleResId(int titleResId) {
			this.titleResId = titleResId;
		}
		
	}	

}
