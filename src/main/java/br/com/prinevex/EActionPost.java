package br.com.prinevex;

/**
 * Ações das operações POST (CRUD) - INSERT, UPDATE, DELETE
 */
public enum EActionPost {
    // enums do POST
    INSERT, UPDATE, DELETE

}
