package com.galnevex.studyplatform.view.tree.model;

import com.galnevex.studyplatform.activity.exam.errornode.NodeResources;

/**
 * A resource that becomes a tree Node: the same contract as the error tree's NodeResources.
 */
public interface NodeResource extends NodeResources {
}
