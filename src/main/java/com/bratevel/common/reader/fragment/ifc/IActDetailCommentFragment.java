/*
 * Adds shafaSendComment to the base back and night-mode host callbacks.
 */
package com.bratevel.common.reader.fragment.ifc;

public interface IActDetailCommentFragment extends IBaseNewFragmnet {

	void shafaSendComment();
}
