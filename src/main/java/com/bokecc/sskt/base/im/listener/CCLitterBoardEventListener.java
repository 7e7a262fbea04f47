/*
 * Callback contract for small-board and whiteboard document events, each identified by a document
 * id string.
 */
package com.bokecc.sskt.base.im.listener;

public interface CCLitterBoardEventListener {
    public void openLitterBoardEvent(String docid,int type);
     public  void  publishLitterBoardEvent(String text,String docname,String docid);

    void collectLitterBoardEvent(String docid);

    void closeWhiteBoardEvent(String docid);

    void reopenWhiteBoardEvent(String docid);

}
