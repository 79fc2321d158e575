package com.calsalia.baseproject.view.recyclerview;

/**
 * RecyclerView辅助类
 */
public class RecyclerHelper {
}
