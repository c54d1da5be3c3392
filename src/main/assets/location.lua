-- Location filter, run by LocService through LuaJava on every fix.
-- filter(last, pos): last is the previous accepted point (nil on the first fix), pos the new one;
-- both are LuaPos (latitude, longitude, speed km/h, radius m, direction, time, locType).
-- Returns true to keep pos: a GPS (61) or network (161) fix with coordinates, no coarser than 500 m.

function filter(last, pos)
    if pos.locType ~= 61 and pos.locType ~= 161 then
        return false
    end
    if pos.latitude == 0 or pos.longitude == 0 then
        return false
    end
    if pos.radius > 500 then
        return false
    end
    return true
end
