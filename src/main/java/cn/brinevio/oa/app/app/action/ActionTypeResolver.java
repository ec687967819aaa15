/*
 * Maps a usage string to the action type AppActionFactory switches on: "action_card_app" gives 1,
 * "action_app_add" gives 2, anything else 0; usage must not be null.
 */
package cn.brinevio.oa.app.app.action;

public class ActionTypeResolver {

    public static int toActionType(String usage){
        int actionType = 0;

        if(usage.equals("action_card_app")){
            actionType = 1;
        }

        else if(usage.equals("action_app_add")){
            actionType = 2;
        }
        return actionType;
    }
}
