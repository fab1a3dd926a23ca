/*
 * Shows a detail description as a mix of rows: type 1 renders HTML content in a WebView and type 2
 * loads a single image with Glide. The HTML is first rewritten so that every img tag spans the
 * full width.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.DetailDescriptionModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.List;

public class DetailDescriptionAdapter extends BaseMultiItemQuickAdapter<DetailDescriptionModel, BaseViewHolder> {

	private Context context;
	public DetailDescriptionAdapter(List<DetailDescriptionModel> data, Context context) {
		super(data);
		addItemType(1, R.layout.item_table_detail1);
		addItemType(2, R.layout.item_table_detail2);
		this.context = context;
	}

	/**
	 * Jsoup parses the fragment into a full document, so the returned string wraps the content in
	 * html, head and body elements.
	 */
	private String makeImagesResponsive(String html) {
		// 使用 Jsoup 解析 HTML 字符串
		Document doc = Jsoup.parse(html);

		// 遍历所有 img 标签
		for (Element element : doc.select("img")) {
			// 设置 width 和 height 属性
			element.attr("width", "100%");
			element.attr("height", "auto");
		}

		// 返回处理后的 HTML 字符串
		return doc.toString();
	}

	@Override
	protected void convert(BaseViewHolder helper, DetailDescriptionModel item) {
		// View types other than 1 and 2 fall through the switch with nothing bound.
		switch (helper.getItemViewType()) {
			case 1:
				WebView webview = helper.getView(R.id.webview);
				String htmlText = makeImagesResponsive(item.getContent());
				webview.loadDataWithBaseURL("", htmlText, "text/html", "utf-8", null);
				break;
			case 2:
				Glide.with(context).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_description));
				break;
		}
	}
}
