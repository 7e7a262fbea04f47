/*
 * Holds a course as a tree of VideoItem nodes plus the resource id of the last played video. It
 * flattens the tree for a two-level list: top-level groups, their children, and group names, where
 * index i of each result matches top-level item i. It also measures tree depth and finds the last
 * played item with recursive depth-first searches. Finally it saves local play progress for every
 * node. Most methods iterate items directly, so items should be set before they are called.
 */
package com.galnevex.studyplatform.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程类
 *
 */
public class Course extends AbstractModel {

	/**
	 * Matched against VideoItem.getVideoResourceId at any depth of the tree.
	 */
	private String lastVideoId;//上次播放的具体视频项id
	private List<VideoItem> items;

	public String getLastVideoId() {
		return lastVideoId;
	}

	public void setLastVideoId(String lastVideoId) {
		this.lastVideoId = lastVideoId;
	}

	public List<VideoItem> getItems() {
		return items;
	}

	public void setItems(List<VideoItem> items) {
		this.items = items;
	}

	/**
	 * Returns a new list holding the same top-level items in the same order. Adding or removing
	 * entries in it leaves items unchanged.
	 */
	public List<VideoItem> getVideoGroup() {
		List<VideoItem> groupList = new ArrayList<VideoItem>();
		for (VideoItem item : items) {
			groupList.add(item);
		}
		return groupList;
	}

	/**
	 * Top-level items with a null child list get an empty list, so index i lines up with group i
	 * of getVideoGroup.
	 */
	public List<List<VideoItem>> getVideoChild() {
		List<List<VideoItem>> childList = new ArrayList<List<VideoItem>>();
		for (VideoItem item : items) {
			if (item.getChild() != null) {
				// Each child list is copied into a fresh list, so changing the result does not
				// alter the item's own child list.
				List<VideoItem> list = new ArrayList<VideoItem>();
				for (VideoItem currentItem : item.getChild()) {
					list.add(currentItem);
				}
				childList.add(list);
			} else {
				childList.add(new ArrayList<VideoItem>());
			}
		}
		return childList;
	}

	/**
	 * 课时名称
	 * 
	 * @return
	 */
	public List<String> getVideoGroupString() {
		List<String> videoGroup = new ArrayList<String>();
		for (VideoItem item : items) {
			videoGroup.add(item.getName());
		}
		return videoGroup;
	}

	/**
	 * 目录树的深度
	 * 
	 * @return
	 */
	public int getTreeTotalLevel() {
		// Returns -1 when there are no top-level items. Otherwise the depth is measured only down
		// the first item's first-child chain. For example, item → child → grandchild with no
		// further children gives 2.
		if (items == null || items.size() <= 0)
			return -1;
		return getItemLevel(items.get(0));
	}

	/**
	 * Only the first child is followed at each level, so the result assumes every branch is as
	 * deep as the first one.
	 */
	private int getItemLevel(VideoItem item) {
		if (item.getChild() != null && item.getChild().size() > 0) {
			return 1 + getItemLevel(item.getChild().get(0));
		}
		return 0;
	}

	/**
	 * 从上次播放的位置开始播放
	 * 
	 * @return
	 */
	public VideoItem getLastVideoItem() {
		if (lastVideoId == null) {
			return null;
		}
		// The search is depth-first and pre-order, so when several nodes share the id, the first
		// one met wins.
		VideoItem lastItem = loop(items, new TreeListener() {
			@Override
			public boolean checkItem(VideoItem item) {
				return lastVideoId.equals(item.getVideoResourceId());
			}
		});
		if (lastItem == null)
			return null;
		return lastItem;
	}

	/**
	 * 更新数据库中的播放进度
	 * 
	 * @param context
	 */
	public void updateLocalProgress(Context context) {
		loopUpdateLocalProgress(context, items);
	}

	/**
	 * Each node is saved before its children are visited, so progress is written for every node at
	 * every depth.
	 */
	private void loopUpdateLocalProgress(Context context, List<VideoItem> list) {
		for (VideoItem item : list) {
			new LocalPositionCache(item).save(context);
			if (item.getChild() != null) {
				loopUpdateLocalProgress(context, item.getChild());
			}
		}
	}

	private interface TreeListener {
		boolean checkItem(VideoItem item);
	}

	/**
	 * Checks each item before descending into its children. Returns null when nothing in the
	 * subtree matches.
	 */
	private VideoItem loop(List<VideoItem> itemList, TreeListener listener) {
		for (VideoItem item : itemList) {
			if (listener.checkItem(item)) {
				return item;
			} else if (item.getChild() != null) {
				VideoItem find = loop(item.getChild(), listener);
				if (find != null) {
					return find;
				}
			}
		}
		return null;
	}

	/**
	 * 获取上次播放的目录位置
	 * 
	 * @return
	 */
	public VideoItem getLastPlayCapter() {
		// Returns the second-level node whose own resource id matches, or which holds a match at
		// levels 3 or 4. For example, a match on a level-4 detail under unit U returns U.
		// Top-level nodes are never compared.
		if (items == null) {
			return null;
		}
		// Any exception in the walk is printed and the method returns null. This includes the case
		// where lastVideoId is null and the equals calls throw.
		try {
			for (VideoItem videoItem : items) {// 阶段
				if (videoItem.getChild() == null) {
					continue;
				}
				for (VideoItem videoItem2 : videoItem.getChild()) {// 单元
					if (lastVideoId.equals(videoItem2.getVideoResourceId())) {
						return videoItem2;
					}
					if (videoItem2.getChild() == null) {
						continue;
					}
					for (VideoItem videoItem3 : videoItem2.getChild()) {// 课时
						if (lastVideoId.equals(videoItem3.getVideoResourceId())) {
							return videoItem2;
						}
						if (videoItem3.getChild() == null) {
							continue;
						}
						for (VideoItem videoItem4 : videoItem3.getChild()) {// 细节
							if (lastVideoId.equals(videoItem4.getVideoResourceId())) {
								return videoItem2;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;

	}
}
