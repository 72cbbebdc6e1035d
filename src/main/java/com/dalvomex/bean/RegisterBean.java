/*
 * Holds a status string and a resData payload that carries one cookie string. resData is an inner
 * class, not a static one, so it is created through a RegisterBean instance, e.g. bean.new
 * resData(), and keeps a reference to that instance.
 */
package com.dalvomex.bean;

import java.io.Serializable;

public class RegisterBean {

      private  String  status;
      private  resData  resData;

      public RegisterBean(String status,resData resData){
          this.status=status;
          this.resData=resData;
      }

      public String getStatus(){
          return  status;
      }
      public resData getResData(){
          return   resData;
      }
      public void setStatus( String status){
          this.status=status;
      }

    public  void setResData(resData   resData){
        this.resData=resData;
    }

    public class resData implements Serializable{

        public  String  cookie;

        public  String  getCookie(){
              return   cookie;
          }

        public  void setCookie(String   cookie){
              this.cookie= cookie;
          }

     }


}
