package com.garbebex.sharkey.command;

interface Marker2 {
	
}
