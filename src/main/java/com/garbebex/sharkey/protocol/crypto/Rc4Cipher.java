package com.garbebex.sharkey.protocol.crypto;

public class Rc4Cipher implements Cipher2 {

    private final static int SBOX_SIZE = 32;

    @Override
    public byte[] encrypt(final byte[] plainText, final byte[] key) {
        return crypt(plainText,key,false);
    }

    @Override
    public byte[] decrypt(final byte[] cryptText, final byte[] key) {
        return crypt(cryptText,key,true);
    }

    private static byte[] crypt(final byte[] text,final byte[] key, boolean decrypt){
        byte[] cypher;
        int i = 0,x = 0,j = 0,feedback = 0;

        final byte[] box = keySchedule(key);
        cypher = new byte[text.length];

        for(int k = 0;k < text.length ; k++){
            i = (i + 1)%SBOX_SIZE;

            // 前一个明文字节参与索引计算
            j = (feedback + (j + (box[i] & 0x000000ff)))%SBOX_SIZE;

            byte temp = box[i];

            box[i] = box[j];
            box[j] = temp;

            x = ((box[i] & 0x000000ff) + (box[j] & 0x000000ff))%SBOX_SIZE;


            if(decrypt){
                cypher[k] = (byte)( text[k] ^ box[x] );
                feedback = cypher[k] & 0x000000ff;
            }else{
                feedback = text[k] & 0x000000ff;
                cypher[k] = (byte)( box[x] ^ text[k] );
            }

        }

        return cypher;
    }

    private static byte[] keySchedule(final byte[] key){

        byte[] box = new byte[SBOX_SIZE];
        int x = 0,j = 0;
        for(int i = 0;i < box.length;i++)
            box[i] = (byte)(i*i+1);

        if(key == null || key.length == 0){
            box = null;
        }else{
            for(int i = 0;i < SBOX_SIZE; i++){
                j = (j + ( key[x] & 0x000000ff ) + box[i] & 0x000000ff)%SBOX_SIZE;

                byte temp = box[i];
                box[i] = box[j];
                box[j] = temp;

                x = (x + 1)%key.length;
            }
        }

        return box;
    }

}
