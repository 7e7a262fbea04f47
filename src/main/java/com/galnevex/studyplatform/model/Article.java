/*
 * Maps rows of the xUtils "article" table to banner-style article records, each with a title,
 * remark, detail link, image, sort order and type. Several field names differ from their column
 * names, as the @Column annotations show. getAllArticle reads every stored row through the
 * DbHelper database. getDemoData builds a fixed one-item list without touching the database.
 */
package com.galnevex.studyplatform.model;

import android.content.Context;

import com.aldatra.xinling.base.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "article")
public class Article extends AbstractModel {

    /**
     * Primary key of the table, stored under the column "id" even though the field is named
     * bannerId.
     */
    @Column(name = "id", isId = true)
    int bannerId;//文章id
    /**
     * The title is stored in the column "name", so queries on the title must use that column name.
     */
    @Column(name = "name")
    String title;//标题
    @Column(name = "remark")
    String remark;
    @Column(name = "content_url")
    String contentUrl;//详情链接
    @Column(name = "image_url")
    String picUrl;//图片
    @Column(name = "order_id")
    int orderId;//排序
    @Column(name = "type")
    String type;


    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Loads every row in the article table. If DbException is thrown, the stack trace is printed
     * and a new empty list is returned, so a database error never reaches the caller.
     */
    public static List<Article> getAllArticle(Context context) {
        try {

            return DbHelper.getInstance(context).db().findAll(Article.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<Article>();
    }

    /**
     * Sample data in memory only. bannerId and orderId stay 0 and type stays null, because they
     * are never set here.
     */
    public static List<Article> getDemoData() {
        List<Article> list = new ArrayList<Article>();
        Article article = new Article();
        article.setContentUrl("http://www.school.example/html/workshop.html");
        article.setPicUrl("http://www.school.example/images/plan.jpg");
        article.setTitle("明德工作坊");
        article.setRemark("星河学堂");
        list.add(article);
        return list;
    }
}
