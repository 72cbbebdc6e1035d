/*
 * Holds a status string and a resData payload that carries one checkNumber string, read and
 * written through plain getters and setters. resData is an inner class, so it is created through a
 * SignBean instance, e.g. bean.new resData().
 */
package com.dalvomex.bean;

import java.io.Serializable;

public class SignBean {
      private  String  status;
      private  resData  resData;

      public SignBean(String status,resData resData){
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

        public  String  checkNumber;

        public  String  getCheckNumber(){
              return   checkNumber;
          }

        public  void setCheckNumber(String   checkNumber){
              this.checkNumber= checkNumber;
          }

     }


}
