package cn.com.zennelia.szgs.adapter;

import android.content.Context;

import java.util.List;

import org.androidannotations.annotations.Bean;

/**
 * Declares only a constructor taking a context, a list and a layout id; its body is empty.
 */
public class SearchAdapter {

	public SearchAdapter(Context context, List<Bean> data, int layoutId) {

	}
}
