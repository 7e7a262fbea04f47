/*
 * Callbacks cover user updates, IdNameDict lists for work and industry, a two-level CityModel
 * address list, and upload success with a URL or failure without data. The two onUpdateUser
 * overloads are separate abstract methods, so implementers must provide both.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.UserParamTypeEnum;
import com.galnevex.studyplatform.modelx.CityModel;
import com.galnevex.studyplatform.modelx.IdNameDict;
import com.aldatra.xinling.base.model.User;

import java.util.ArrayList;
import java.util.List;

public interface IUserDMView {

    public void onUpdateUser();

    public void onUpdateUser(UserParamTypeEnum type, String url, User user);

    void onWorkList(List<IdNameDict> mdata);

    void onLoadAdress(List<CityModel> options1Items, ArrayList<List<CityModel>> options2Items);

    void setOnLoadIndustry(List<IdNameDict> dictList);

    public void onUploadPhotoSuccess(String videoURL);

    public void onUploadPhotoFail();
}
