/*
 * Maps a course package to the xUtils "course_tree" table. Only the package name and the last
 * played video id are columns. It converts nested CourseTreeItem lists into tree-view Node
 * objects. It also locates items by video id with one shared depth-first search, loop, driven by a
 * TreeListener predicate. That search finds the last played item and records passed time on the
 * item whose video id matches a playback update.
 */
package com.galnevex.studyplatform.model;

import com.galnevex.studyplatform.view.tree.model.Node;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 课程小节
 *
 */
@Table(name = "course_tree")
public class CourseTree extends AbstractModel {

	@Column(name = "name")
	private String packName;

	@Column(name = "last_video_id")
	private String lastVideoId;// 学习进度保存（video_id）————服务器返回json数据里视频唯一id

	private List<CourseTreeItem> courseSubjects;// 二三级列表

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getLastVideoId() {
		return lastVideoId;
	}

	public void setLastVideoId(String lastVideoId) {
		this.lastVideoId = lastVideoId;
	}

	public List<CourseTreeItem> getCourseSubjects() {
		return courseSubjects;
	}

	public void setCourseSubjects(List<CourseTreeItem> courseSubjects) {
		this.courseSubjects = courseSubjects;
	}

	/**
	 * 转换为Node
	 * 
	 * @return
	 */
	public List<Node> getTreeNodes() {
		// A synthetic root with id "-1" and level -1 anchors the build. Only its children are
		// returned, so callers never see the root.
		Node topNode = new Node("-1", "root", "-1");
		topNode.setLevel(-1);
		initTree(topNode, courseSubjects);
		return topNode.getChildrens();
	}

	private void initTree(Node node, List<CourseTreeItem> list) {
		for (CourseTreeItem item : list) {
			// The label joins name and content with a space. The parent id is the enclosing node's
			// id, which is "-1" for top-level subjects.
			Node childNode = new Node(item.getId(), item.getName() + " " + item.getContent(), node.getId());
			// The item is attached as the node's tag, so a selected node can be mapped back to its
			// CourseTreeItem.
			childNode.setTag(item);
			node.addChild(childNode);
			if (item.getCourseInfos() == null)
				continue;
			initTree(childNode, item.getCourseInfos());
		}
	}

	/**
	 * 获取上次播放的目录位置
	 *
	 * @return
	 */
	public CourseTreeItem getLastVideo() {
		if (lastVideoId == null) {
			return null;
		}
		TreeListener treeListener = new TreeListener() {
			@Override
			public boolean checkItem(CourseTreeItem item) {
				return lastVideoId.equals(item.getVideoId());
			}
		};
		// Returns the first item in pre-order whose video id equals lastVideoId, or null when none
		// matches.
		return loop(courseSubjects, treeListener);
	}

	/**
	 * 更新播放进度
	 * 
	 * @param entityId
	 * @param passedTime
	 */
	public void updatePlayProgress(String entityId, String passedTime) {
		// Missing input makes the call a no-op. The lambda captures entityId, which must be
		// effectively final.
		if (entityId == null || passedTime == null) {
			return;
		}
		TreeListener treeListener = new TreeListener() {
			@Override
			public boolean checkItem(CourseTreeItem item) {
				return entityId.equals(item.getVideoId());
			}
		};
		// Only the first matching item in pre-order gets the new passed time.
		CourseTreeItem find = loop(courseSubjects, treeListener);
		if (find != null) {
			find.setPassTime(passedTime);
		}
	}

	private interface TreeListener {
		boolean checkItem(CourseTreeItem item);
	}

	/**
	 * Each item is checked before its courseInfos children, and the search stops at the first hit.
	 */
	private CourseTreeItem loop(List<CourseTreeItem> list, TreeListener treeListener) {
		for (CourseTreeItem item : list) {
			if (treeListener.checkItem(item)) {
				return item;
			} else if (item.getCourseInfos() != null) {
				CourseTreeItem find = loop(item.getCourseInfos(), treeListener);
				if (find != null) {
					return find;
				}
			}
		}
		return null;
	}
}
