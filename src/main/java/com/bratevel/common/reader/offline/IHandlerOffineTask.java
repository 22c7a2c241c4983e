/*
 * Callbacks reporting an offline load's start, its loaded ShelfBean result, or its cancellation.
 */
package com.bratevel.common.reader.offline;

import com.bratevel.common.bean.ShelfBean;

public interface IHandlerOffineTask {

	public void handlerPreExecute();

	public void handlerPostExecute(ShelfBean bean);

	public void handlerCancelled();

}
