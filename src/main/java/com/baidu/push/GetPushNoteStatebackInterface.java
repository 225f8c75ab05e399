/*
 * The get call delivers the fetched NoteInfoData with its outcome flag, while the set call only
 * reports the outcome.
 */
package com.baidu.push;

import com.sylato.bean.NoteInfoData;

/**
 * Results of the push note setting requests.
 */
public interface GetPushNoteStatebackInterface {

	public void GetPushNoteStatecallback(NoteInfoData bean, boolean ret);

	public void SetPushNoteStatecallback(boolean ret);
}
