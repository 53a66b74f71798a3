package zenberio.dating.online.models;

/**
 * One chat message, stored in a chat's JSON array under the keys "message" and "isFromBot".
 */
public class MessageModel {

    private String message;
    private Boolean isFromBot = false;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getFromBot() {
        return isFromBot;
    }

    public void setFromBot(Boolean fromBot) {
        isFromBot = fromBot;
    }
}
