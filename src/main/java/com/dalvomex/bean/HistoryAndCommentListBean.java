/*
 * Serializable model of a response with a status string and a ResData payload that groups three
 * lists: History records, Comments records and Users records. ResData and the three record classes
 * are inner classes, not static ones. Each ResData therefore belongs to one outer bean, and each
 * History, Comments or Users instance belongs to one ResData. From outside they are created
 * through an existing instance, for example bean.new ResData(...) and then resData.new
 * History(...). Every field is a String, including amounts and times, so nothing here parses or
 * validates values.
 */
package com.dalvomex.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryAndCommentListBean implements Serializable {



    /**
     * status and resData are set only through the constructor or the setters, because there is no
     * no-argument constructor.
     */
    private String status;
    private ResData resData;



    public HistoryAndCommentListBean(String status, ResData resData) {
        this.status = status;
        this.resData = resData;
    }

    public String getStatus() {
        return status;
    }

    public ResData getResData() {
        return resData;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResData(ResData resData) {
        this.resData = resData;
    }

    /**
     * Java serialization of a ResData also writes the enclosing bean it references, and each
     * record writes its ResData, because inner-class instances keep that reference as a field.
     */
    public class ResData implements Serializable {
        private List<History>  history ;
        private  List<Comments> comments;
        private  List<Users> users;

        /**
         * Stores the three list references as passed and accepts null or empty lists without
         * checks.
         */
        public ResData(List<History> history, List<Comments> comments, List<Users> users) {
            this.history = history;
            this.comments = comments;
            this.users = users;
        }

        public List<History> getHistory() {
            return history;

    }
        public List<Users> getUsers() {
            return users;

        }
    public List<Comments> getComments() {
        return comments;

    }
    /**
     * The parameter name differs from the field, but the method replaces the same history list.
     */
    public void setHistory(List<History> histories) {
        this.history = histories;

    }
    public void setComments(List<Comments> comments) {
        this.comments = comments;

    }

    public void setUsers(List<Users> users) {
        this.users = users;

    }

    /**
     * One history entry: the ids of the entry, the user and the product, plus amount and creation
     * time, all as strings.
     */
    public class History implements Serializable {
        public String id;
        public String uid;
    public String product_id;
    public String amount;
    public String create_time;

        /**
         * Parameters map one to one onto the public fields in declaration order.
         */
        public History(String id, String uid, String product_id, String amount, String create_time) {
            this.id = id;
            this.uid = uid;
            this.product_id = product_id;
            this.amount = amount;
            this.create_time = create_time;
        }

        public String getId() {
        return id;
    }

    public String getUid() {
        return uid;

    }
    public String getProduct_id() {
        return product_id;

    }

    public String getAmount() {
        return amount;

    }
    public String getCreate_time() {
        return create_time;

    }
    public void setId(String id) {
         this.id =id;

    }
    public void setUid(String uid) {
         this.uid = uid;

    }
    public void setProduct_id(String product_id) {
         this.product_id = product_id;

    }
    public void setAmount(String amount) {
         this.amount = amount;

    }
    public void setCreate_time(String create_time) {
         this.create_time = create_time;

    }
}

/**
 * One comment entry with the same id, uid, product_id and create_time fields as History, holding
 * comment text in place of amount.
 */
public class Comments implements Serializable {
    public String id;
    public String uid;
    public String product_id;
    public String comment;
    public String create_time;

    public Comments(String id, String uid, String product_id, String comment, String create_time) {
        this.id = id;
        this.uid = uid;
        this.product_id = product_id;
        this.comment = comment;
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;

    }
    public String getProduct_id() {
        return product_id;

    }

    public String getComment() {
        return comment;

    }
    public String getCreate_time() {
        return create_time;

    }
    public void setId(String id) {
         this.id =id;

    }
    public void setUid(String uid) {
         this.uid = uid;

    }
    public void setProduct_id(String product_id) {
         this.product_id = product_id;

    }
    public void setComment(String comment) {
         this.comment = comment;

    }
    public void setCreate_time(String create_time) {
         this.create_time = create_time;

    }

}

/**
 * One user record with seventeen public String fields and no declared constructor. It is built
 * with the default constructor and filled through setters or direct field access.
 */
public class Users implements Serializable {
    public String uid;
    public String userName;
    public String password;
    public String cookie;
    public String avatar;
    public String createTime;
    public String osType;
    public String nick_name;
    public String instroduce;
    public String sex;
    public String isBig;
    /**
     * Users keeps its own status, separate from the status field of the outer bean.
     */
    public String status;
    public String name;
    public String id_number;
    public String card_number;
    public String bank_code;
    public String birthday;

    /**
     * The accessors below are plain getters and setters; none of them trims, formats or checks its
     * value.
     */
    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUid() {
            return uid;
    
        }
        public String getUserName() {
            return userName;
    
        }
        public String getPassword() {
            return password;
    
        }
        public String getCookie() {
            return cookie;
    
        }
    
        public String getAvatar() {
            return avatar;
    
        }
        public String getCreateTime() {
            return createTime;
    
        }
        public String getOsType() {
            return osType;
    
        }
        public String getNick_name() {
            return nick_name;
    
        }
   public String getInstroduce() {
       return instroduce;

  }
public String getSex() {
    return sex;

}
public String getIsBig() {
    return isBig;

}
public void setUid(String uid) {
     this.uid = uid;

}
public void setUserName(String userName) {
     this.userName = userName;

}
public void setPassword(String password) {
     this.password = password;

}
public void setCookie(String cookie) {
     this.cookie = cookie;

}
public void setAvatar(String avatar) {
     this.avatar = avatar;

}
public void setCreateTime(String createTime) {
     this.createTime = createTime;

}
public void setOsType(String osType) {
     this.osType = osType;

}
public void setNick_name(String nick_name) {
     this.nick_name = nick_name;

}
public void setInstroduce(String instroduce) {
     this.instroduce = instroduce;

}
public void setSex(String sex) {
     this.sex = sex;

}
public void setIsBig(String isBig) {
     this.isBig = isBig;

}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

}
}
