package com.bratato.bean;

/**
 * 帖子评论：与 CommentBean 相同
 */
public class HelpTitleDetailCommentBean extends CommentBean {
}
