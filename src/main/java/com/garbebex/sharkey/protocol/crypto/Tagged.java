package com.garbebex.sharkey.protocol.crypto;

interface Tagged {

}
