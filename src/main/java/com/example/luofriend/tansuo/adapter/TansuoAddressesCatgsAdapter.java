/*
 * Same popup row adapter as TansuoAddressesCitysAdapter, but each row shows the map's "catname"
 * value instead of "cityname".
 */
package com.example.luofriend.tansuo.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择场地时分类弹出列表，每行显示 "catname"
 */
public class TansuoAddressesCatgsAdapter extends TansuoAddressesCitysAdapter {

	public TansuoAddressesCatgsAdapter(Context context, ArrayList<HashMap<String, Object>> lists) {
		super(context, lists, "catname");
	}
}
