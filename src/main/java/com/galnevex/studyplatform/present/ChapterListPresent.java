/*
 * Fetches a course pack's chapter catalogue and turns it into a Node tree for the chapter list
 * fragment. The first response for a packId is cached in dataMap, converted by convert and
 * delivered through onChapterList. Each later response for that packId is merged into the cached
 * items by loopUpdateTree and announced with onChapterListUpdate. getChapterList stores the audio
 * flag before sending, and convert reads it when the response arrives. getChapterLists uses the
 * same endpoint by POST and hands its list straight to the fragment.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.syinterface.IChapterListFragment;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterListPresent {

    Context context;
    /**
     * Items from the first response per packId, keyed by packId alone, so parentId does not
     * separate entries; later responses only update these objects in place.
     */
    Map<String, List<ChapterTreeItem>> dataMap = new HashMap<>();

    IChapterListFragment iChapterListFragment;

    public ChapterListPresent(Context context, IChapterListFragment iChapterListFragment) {

        this.context = context;
        this.iChapterListFragment = iChapterListFragment;
    }

    /**
     * Read by convert inside the callback, so it holds the value from the latest getChapterList
     * call, not necessarily the call whose response is being converted.
     */
    private boolean mIsAudio = false;

    public void getChapterList(final String parentId, final String packId, boolean isAudio) {

        Map<String, String> map = new HashMap<>(2);
        map.put("packId", packId);
        if (parentId != null) {
            map.put("parentId", parentId);
        }

        mIsAudio = isAudio;

        ServerNetUtil.request(context, "app/common/course_little_catalog", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
            }

            @Override
            public void onSuccessResponse(String json) {
                super.onSuccessResponse(json);

                Map<String, String> retData = JsonUtil.parseJsonObject(json);

                String data = retData.get("data");
                String classId = retData.get("classId");

                if (classId == null) {
                    classId = "";
                }

                List<ChapterTreeItem> chapterList = JsonUtil.getListObjFromJsonStr(data, ChapterTreeItem.class);

                // The Nodes built here were given the same ChapterTreeItem objects that are
                // cached, so the update branch only changes those objects and asks the fragment to
                // refresh.
                if (dataMap.get(packId) == null) {
                    dataMap.put(packId, chapterList);
                    Node rootNode = new Node(null, null,null);
                    convert(rootNode, chapterList);
                    iChapterListFragment.onChapterList(rootNode.getChildrens(), classId);
                } else {
                    //遍历整棵树.找到相同Id的节点, 更新他的状态
                    loopUpdateTree(dataMap.get(packId), chapterList);
                    iChapterListFragment.onChapterListUpdate();
                }

            }
        });
    }


    /**
     * Recursively adds one Node per kept item under rootNode, in list order; outside audio mode
     * every non-null item is kept. In audio mode a leaf value of 1 is kept only if a direct child
     * has videoState 1, a leaf value of 2 only if its own videoState is 1, and any other leaf
     * value is dropped with its subtree. Example: a leaf-1 chapter with children of videoState 1
     * and 0 is kept, and the recursion then keeps only the child that passes its own test.
     */
    private void convert(Node rootNode, List<ChapterTreeItem> chapterList) {

        // Picked by sibling index modulo 10, so the eleventh sibling (i = 10) reuses the first
        // icon.
        int[] icons = {R.drawable.tree_first_leve_1, R.drawable.tree_first_leve_2, R.drawable.tree_first_leve_3, R.drawable.tree_first_leve_4, R.drawable.tree_first_leve_5,
                R.drawable.tree_first_leve_6, R.drawable.tree_first_leve_7, R.drawable.tree_first_leve_8, R.drawable.tree_first_leve_9, R.drawable.tree_first_leve_10};

        if (chapterList == null) {
            return;
        }

        for (int i = 0; i < chapterList.size(); i++) {
            ChapterTreeItem modelTemp = chapterList.get(i);

            // Runs before conversion on the cached item itself, so the filled uuid is also seen by
            // later updates.
            if (StudyApplication.isTX && TextUtils.isEmpty(modelTemp.getCcUuid())) {

                modelTemp.setCcUuid("A4AC80EC5DA1F4D7F3342D97BB1D6DF87");
            }

            if (modelTemp != null) {

                if (mIsAudio) {

                    List<ChapterTreeItem> audioChapterList = new ArrayList<>();

                    // Only direct children are checked here; the recursive call applies the leaf
                    // rules again to each child.
                    if (modelTemp.getLeaf() == 1 && modelTemp.getChildes() != null) {

                        for (ChapterTreeItem data : modelTemp.getChildes()) {
                            if (data.getVideoState() == 1) {
                                audioChapterList.add(data);
                            }
                        }

                        //有音频数据
                        if (audioChapterList.size() > 0) {

                            Node node = new Node(modelTemp.getId(), modelTemp.getName(), modelTemp);
                            rootNode.addChild(node);

                            if (node.getLevel() == 1 || node.getLevel() == 0) {
                                node.setIcon(icons[i % 10]);
                            }

                            if (modelTemp.getChildes() != null) {
                                convert(node, modelTemp.getChildes());
                            }
                        }
                    } else if (modelTemp.getLeaf() == 2) {

                        if (modelTemp.getVideoState() == 1) {
                            Node node = new Node(modelTemp.getId(), modelTemp.getName(), modelTemp);
                            rootNode.addChild(node);

                            if (node.getLevel() == 1 || node.getLevel() == 0) {
                                node.setIcon(icons[i % 10]);
                            }

                            if (modelTemp.getChildes() != null) {
                                convert(node, modelTemp.getChildes());
                            }
                        }
                    }
                } else {
                    Node node = new Node(modelTemp.getId(), modelTemp.getName(), modelTemp);
                    rootNode.addChild(node);

                    if (node.getLevel() == 1 || node.getLevel() == 0) {
                        node.setIcon(icons[i % 10]);
                    }

                    if (modelTemp.getChildes() != null) {
                        convert(node, modelTemp.getChildes());
                    }
                }
            }
        }
    }

    /**
     * Depth-first over the cached tree; each cached item is matched against the whole new response
     * tree, so the work grows with cached items times new items.
     */
    private void loopUpdateTree(List<ChapterTreeItem> dataMap, List<ChapterTreeItem> chapterList) {

        if (dataMap == null) {
            return;
        }

        for (int i = 0; i < dataMap.size(); i++) {
            ChapterTreeItem modelTemp = dataMap.get(i);
            if (modelTemp != null) {
                loopUpdateItem(modelTemp, chapterList);
                if (modelTemp.getChildes() != null) {
                    loopUpdateTree(modelTemp.getChildes(), chapterList);
                }
            }
        }

    }

    /**
     * Copies nodeState, position and learnDuration from every item in chapterList, at any depth,
     * whose id equals modelTemp's. Cached ids must be non-null since equals is called on them. If
     * an id occurs more than once, the last match visited wins.
     */
    private void loopUpdateItem(ChapterTreeItem modelTemp, List<ChapterTreeItem> chapterList) {

        if (chapterList == null) {
            return;
        }

        for (int i = 0; i < chapterList.size(); i++) {

            ChapterTreeItem nextModel = chapterList.get(i);

            if (modelTemp != null) {
                if (modelTemp.getId().equals(nextModel.getId())) {
                    //查找对应的Item, 赋值
                    modelTemp.setNodeState(nextModel.getNodeState());
                    modelTemp.setPosition(nextModel.getPosition());
                    modelTemp.setLearnDuration(nextModel.getLearnDuration());
                }

                //找到对应的itemID
                if (nextModel.getChildes() != null) {
                    loopUpdateItem(modelTemp, nextModel.getChildes());
                }
            }
        }
    }

    /**
     * Sends courseIdStr as well, uses POST, parses the whole payload as the list instead of a data
     * field, and skips dataMap and convert.
     */
    public void getChapterLists(final String parentId, final String packId, final String courseIdStr) {

        Map<String, String> map = new HashMap<>(2);
        map.put("packId", packId);
        map.put("courseIdStr", courseIdStr);
        if (parentId != null) {
            map.put("parentId", parentId);
        }
        ServerNetUtil.requestPost(context, "app/common/course_little_catalog", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                List<ChapterTreeItem> chapterList = JsonUtil.getListObjFromJsonStr(json, ChapterTreeItem.class);
                iChapterListFragment.onChapterLists(chapterList);
            }
        });
    }
}
