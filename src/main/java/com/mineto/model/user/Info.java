package com.mineto.model.user;

/**
 * The user's profile; isreceivables is 1 once the payee info is set. Friends come in the same form.
 */
public class Info {
    public String nickname;
    public int isreceivables;
    public String headThumb;
}
