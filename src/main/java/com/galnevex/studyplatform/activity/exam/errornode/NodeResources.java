package com.galnevex.studyplatform.activity.exam.errornode;

public interface NodeResources {
    /**
     * 所有资源的id
     * @return
     */
    String getId();
    /**
     * 获取父资源id
     * @return
     */
    String getParentId();

    /**
     * 获取所有资源的描述，学科、模块描述
     * @return
     */
    String getTitle();
    /**
     * 对应描述的id
     * @return
     */
    String getValue();
    /**
     * Only the constructor taking a resource reads this, storing the resource itself as the node's
     * tag rather than this value.
     */
    Object getTag();

    int getIconId();


}
